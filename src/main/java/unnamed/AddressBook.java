/*
 * Shows the shared entries array as a multiple-choice list and joins the ticked rows into one
 * comma-separated string. The static action must be set before construction, because the
 * constructor picks the commands once. The "delete" literal gets Delete and Cancel, and any other
 * value gets only OK. OK adds the string to ComposeState.to or cc and opens a new ComposeState.
 * Delete stores the string in selection and starts request 4. Cancel returns to the calling
 * screen.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class AddressBook extends List implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;
    private Command deleteCommand;
    public static String action;
    /**
     * Other code fills this array. Rows are shown from index 0 up to the first null, so a gap
     * hides every later entry.
     */
    public static String[] entries = new String[250];
    public static String selection;

    public AddressBook() {
        super("Address Book", Choice.MULTIPLE);
        int i = 0;
        
        while ((i < 250) && (entries[i] != null)) {
            this.append(entries[i], null);
        i++;
        }

        if (action == "delete") {
            this.deleteCommand = new Command("Delete", Command.OK, 1);
            this.cancelCommand = new Command("Cancel", Command.BACK, 2);
            this.addCommand(deleteCommand);
            this.addCommand(cancelCommand);
        } else {
            this.okCommand = new Command("OK", Command.OK, 1);
            this.addCommand(okCommand);
        }
        
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        String selected = "";
        int selectionCount = 0;
        // The array is sized 250 to match the row cap in the constructor. getSelectedFlags needs
        // an array at least as long as the list.
        boolean[] selectedFlags = new boolean[250];
        this.getSelectedFlags(selectedFlags);
        
        for (int i=0;i<this.size();i++) {
            if (selectedFlags[i] == true) {
                // Each ticked row adds its text and a comma. For example, ticked rows "a" and "c"
                // give "a,c," with a count of 2.
                selected = selected + this.getString(i) + ",";
                selectionCount = selectionCount + 1;
            }
        }
        
        if (command == this.okCommand) {
            if (selectionCount > 0) {
            // This drops the last comma, so "a,c," becomes "a,c". Only the OK path trims it.
            if (selected.length() > 0) {
            selected = selected.substring(0, selected.length() - 1);
            }
            
            // Names go to the To field when action is "to" and to the Cc field otherwise. An
            // existing value gets a comma and then the new names, so To "x" plus "a,c" gives
            // "x,a,c".
            if (action == "to") {
            if (ComposeState.to == null) {
                ComposeState.to = selected;
            } else {
                ComposeState.to = ComposeState.to + "," + selected;
            }
            } else {
                if (ComposeState.cc == null) {
                ComposeState.cc = selected;
                } else {
                ComposeState.cc = ComposeState.cc + "," + selected;
                } 
            }
            }
            
            // This also runs when nothing was ticked, so compose reopens with its fields
            // unchanged.
            Prevoy.display.setCurrent(new ComposeState());
        } else if (command == this.deleteCommand) {
            // The untrimmed string is stored here, for example "a,c,", before request 4 starts.
            selection = selected;
            Navigator.startRequest(4); 
        } else if (command == this.cancelCommand) {
            ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
        }
    }

}
