/*
 * Maps four static preferences to and from exclusive choices. The constructor selects each choice
 * from the current statics. OK reads the choices back and writes the statics. It then saves them
 * as strings in slots 0 to 3 of an eight-slot record. When Save Password is off, the login record
 * is also rewritten with slot 1 cleared.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form that edits the static preferences, saves them under "prefs" and then returns to the calling screen.
 */
public final class SettingsForm extends Form implements CommandListener {
    public static boolean savePassword = true;
    public static boolean compression = true;
    /**
     * Only 500, 750 and 1000 match a choice. Any other value shows as 1000 and is saved as 1000 on
     * OK.
     */
    public static int maxMsgSize = 1000;
    /**
     * The values are in milliseconds: 300000 is 5 minutes and 900000 is 15, matching the choice
     * labels. Any value other than 0 or 300000 shows as "Every 15 min".
     */
    public static long idleRefresh = 0;
    private Command okCommand;
    public ChoiceGroup compressionGroup = new ChoiceGroup("Compression", Choice.EXCLUSIVE, new String[]{"Enabled", "Disabled"}, null);
    public ChoiceGroup passwordGroup = new ChoiceGroup("Save Password", Choice.EXCLUSIVE, new String[]{"Yes", "No"}, null);
    public ChoiceGroup maxSizeGroup = new ChoiceGroup("Max Msg Size", Choice.EXCLUSIVE, new String[]{"500", "750", "1000"}, null);
    public ChoiceGroup refreshGroup = new ChoiceGroup("Idle Refresh", Choice.EXCLUSIVE, new String[]{"None", "Every 5 min", "Every 15 min"}, null);

    public SettingsForm() {
        super("Settings");
        if (compression == true) {
           compressionGroup.setSelectedIndex(0, true); 
        } else {
           compressionGroup.setSelectedIndex(1, true); 
        }
        
         if (savePassword == true) {
           passwordGroup.setSelectedIndex(0, true); 
        } else {
           passwordGroup.setSelectedIndex(1, true); 
        }
         
        System.out.println(idleRefresh);
        
        if (maxMsgSize == 500) {
           maxSizeGroup.setSelectedIndex(0, true); 
        } else if (maxMsgSize == 750) {
           maxSizeGroup.setSelectedIndex(1, true); 
        } else {
           maxSizeGroup.setSelectedIndex(2, true); 
        }
        
        if (idleRefresh == 0) {
           refreshGroup.setSelectedIndex(0, true); 
        } else if (idleRefresh == 300000) {
           refreshGroup.setSelectedIndex(1, true); 
        } else {
           refreshGroup.setSelectedIndex(2, true); 
        }
        
        this.append(compressionGroup);
        this.append(passwordGroup);
        this.append(maxSizeGroup);
        this.append(refreshGroup);

        // The OK command has the BACK type, so the device may place it where it places back
        // actions.
        this.okCommand = new Command("OK", Command.BACK, 1);
        this.addCommand(okCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            
            // Index 0 is the first option, Enabled for compression and Yes for Save Password, so
            // it maps to true.
            if (compressionGroup.getSelectedIndex() == 0) {
                compression = true;
            } else {
                compression = false;
            }
            
            if (passwordGroup.getSelectedIndex() == 0) {
                savePassword = true;
            } else {
                savePassword = false;
            }
           
            if (maxSizeGroup.getSelectedIndex() == 0) {
                maxMsgSize = 500;
            } else if (maxSizeGroup.getSelectedIndex() == 1) {
                maxMsgSize = 750;
            } else if (maxSizeGroup.getSelectedIndex() == 2) {
                maxMsgSize = 1000;
            }
            
            if (refreshGroup.getSelectedIndex() == 0) {
                idleRefresh = 0;
            } else if (refreshGroup.getSelectedIndex() == 1) {
                idleRefresh = 300000;
            } else if (refreshGroup.getSelectedIndex() == 2) {
                idleRefresh = 900000;
            }
            
            // The slot order is the record layout: 0 compression, 1 save password, 2 max size, 3
            // idle refresh. Slots 4 to 7 stay null.
            String[] dataBuffer = new String[8];
            
            if (compression == true) {
            dataBuffer[0] = "true";
            } else {
            dataBuffer[0] = "false";
            }
            
            if (savePassword == true) {
            dataBuffer[1] = "true";
            } else {
            dataBuffer[1] = "false";
            }
            
            dataBuffer[2] = Integer.toString(maxMsgSize);
            dataBuffer[3] = Long.toString(idleRefresh);
            dataBuffer[4] = null;
            dataBuffer[5] = null;
            dataBuffer[6] = null;
            dataBuffer[7] = null;
            

            PrefsStore.saveRecord("prefs", dataBuffer);
            // Without Save Password a stored password is removed.
            String[] login = PrefsStore.readRecord("login");
            // When readRecord gives null, no login record is rewritten.
            if (!savePassword && login != null) {
                login[1] = null;
                PrefsStore.saveRecord("login", login);
            }
            // The calling screen is shown after every OK, whether or not any choice changed.
            ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
        }
    }

}
