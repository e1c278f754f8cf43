/*
 * Draws and drives the message list and the overlays shown on top of it, using static state shared
 * with other classes, chiefly MailboxTable for rows, paging and the current mailbox. A key press
 * is turned into an action code and handed to handleAction, which branches on the screen field. It
 * either edits shared state and redraws, or fills ComposeState and other shared fields before
 * switching screens or starting a Navigator request. paint draws overlays through MenuRenderer and
 * draws the list itself. It reads the size stored in Prevoy by the constructor, so that size is
 * set before any paint.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MailCanvas extends Canvas
{

    /**
     * Y position of the list area, 20 on screens taller than 150 px and 10 otherwise. Every row
     * line is drawn 10 px below the previous one from here.
     */
    public int listTop = 10;
    /**
     * Chooses both input handling and drawing: 1 list, 2 menu, 3 prompt for the marked messages, 4
     * page prompt, 5 exit prompt, 7 mailbox chooser.
     */
    public int screen = 1;
    /**
     * 1-based highlighted entry in the menu, prompts or chooser. In the two-choice prompts, 1
     * means confirm and 2 means cancel.
     */
    public int cursor = 1;
    /**
     * Direction used when the page prompt (action 74) is confirmed. It is set by the clamping step
     * at the end of handleAction.
     */
    public boolean scrollDown = true;
    
	public MailCanvas()
	{
		if(getHeight() > 150) listTop = 20; else listTop = 10;
		MenuRenderer.menuType = 1;
		ScreenNavigator.screenState = ScreenNavigator.MAIL_SCREEN;
		// This only switches idle handling on; a zero idleRefresh leaves Config.idleEnabled as it
		// was.
		if(SettingsForm.idleRefresh != 0L) Config.idleEnabled = true;
		System.gc();
		System.out.println("Message List Free Memory " + Prevoy.freeMemory());
		// Resets the menu scroll so the menu opens at its first entry.
		MenuRenderer.scrollOffset = 0;
		// paint and SplashCanvas-computed layout read these shared sizes, so they are refreshed
		// for this canvas.
		Prevoy.width = getWidth();
		Prevoy.height = getHeight();
	}

	public final void keyPressed(int keyCode)
	{
		// Every key press resets Config state before it is handled.
		Config.resetState();
		int gameAction = 0;
		try {
		    // getGameAction throws IllegalArgumentException for an invalid key code; gameAction
		    // then stays 0 and mapping relies on keyCode alone.
		    gameAction = getGameAction(keyCode);
		} catch(Exception exception) {
	 	    System.out.println("Exception occured getting keyCode: "+exception);
		}
		handleAction(KeyCodeMapper.mapKeyWithFallback(keyCode, gameAction, 3));
	}
	
	/**
	 * Runs one action code for the current screen. Afterwards selectedRow is clamped to
	 * 1..rowsPerPage and rowCount, and crossing a page edge opens the page prompt. Only steps that
	 * set repaint redraw here; steps that navigate away leave it false.
	 */
	public final void handleAction(int action)
	{
		boolean repaint = false;
		try {
			// The list screen is where action codes do real work; the other screens mostly
			// translate keys into calls back into this branch.
			if (screen == 1) {
				switch(action) {
				// Code 0 reloads the current list page.
				case 0:
					Navigator.startRequest(1);
					break;
				case 1: //REPLY
					// With no messages there is no row to reply to.
					if(MailboxTable.messageCount != 0) {
						// Column 0 holds the address, column 3 the subject and column 4 the body.
						// Reply uses composeMode 4, while compose and forward use 7.
						ComposeState.to = MailboxTable.table[MailboxTable.selectedRow][0];
						ComposeState.cc = null;
						ComposeState.subject = "RE: " + MailboxTable.table[MailboxTable.selectedRow][3];
						ComposeState.body = MailboxTable.table[MailboxTable.selectedRow][4];
						ComposeState.quoted = "";
						ComposeState.attachments = null;
						ComposeState.composeMode = 4;
						ComposeState.action = "reply";
						ScreenNavigator.showScreen(ScreenNavigator.COMPOSE_SCREEN);
					}
					break;
				case 2: //COMPOSE
					ComposeState.composeMode = 7;
					ComposeState.action = "send";
					ScreenNavigator.showScreen(ScreenNavigator.COMPOSE_SCREEN);
					break;
				case 3: //FORWARD
					if (MailboxTable.messageCount != 0) {
						ComposeState.to = null;
						ComposeState.cc = null;
						ComposeState.subject = "FWD: "+MailboxTable.table[MailboxTable.selectedRow][3];
						ComposeState.body = null;
						// Forward passes column 6, the same column collected as ids for marked
						// messages, instead of a body.
						ComposeState.quoted = MailboxTable.table[MailboxTable.selectedRow][6];
						ComposeState.attachments = null;
						ComposeState.composeMode = 7;
						ComposeState.action = "forward";
						ScreenNavigator.showScreen(ScreenNavigator.COMPOSE_SCREEN);
					}
					break;
				case 4: //MARK
					if(MailboxTable.messageCount != 0) {
						// Column 5 holds flag letters. Unmarking replaces every 'd' with a space,
						// so the string keeps its length. The selection then steps down one row,
						// so repeated presses mark consecutive messages.
						if(MailboxTable.table[MailboxTable.selectedRow][5].indexOf("d") != -1)
						{
							MailboxTable.table[MailboxTable.selectedRow][5] = MailboxTable.table[MailboxTable.selectedRow][5].replace('d', ' ');
						}  else {
							MailboxTable.table[MailboxTable.selectedRow][5] = MailboxTable.table[MailboxTable.selectedRow][5] + "d";
						}
						if(MailboxTable.selectedRow < MailboxTable.rowCount) MailboxTable.selectedRow++;
						repaint = true;
					}
					break;
				case 5: //VIEW
				// Codes 38 and 43 open the selected message the same way as 5.
				case 38:
				case 43:
					if (MailboxTable.messageCount != 0) ScreenNavigator.showScreen(ScreenNavigator.LIST_SCREEN);
					break;
				case 6: //collect the marked messages for deletion
					if (MailboxTable.messageCount != 0) {
						Navigator.selectedIds = "";
						// Stops at rowCount or at the first row with no address. With rows 2 and 5
						// marked, selectedIds becomes column 6 of row 2, then ";", then column 6
						// of row 5, then ";".
						for (int i=1; (i<=MailboxTable.rowCount) && (MailboxTable.table[i][0] != null); i++)
						{
							if (MailboxTable.table[i][5].indexOf("d") != -1) Navigator.selectedIds = Navigator.selectedIds + MailboxTable.table[i][6] + ";";
						}
						// When nothing matched, selectedIds is still the empty literal, and the
						// list is only redrawn.
						if (Navigator.selectedIds != "") {
							screen = 3;
							cursor = 1;
						}
						repaint = true;
					}
					break;
				case 7:
				case 42:
					cursor = 1;
					screen = 5;
					repaint = true;
					break;
				case 8: //toggle the mailbox list
					if (screen != 7) {
						cursor = 1;
						screen = 7;
					} else {
						screen = 1;
					}
					repaint = true;
					break;
				case 9:
				    ScreenNavigator.showScreen(ScreenNavigator.SETTINGS_SCREEN);
					break;
				case 10: //HELP
					{
						// Help kind 4 is the mailbox text.
						Prevoy.display.setCurrent(new HelpForm(4));
						break;
					}
				case 11:
					{
						Prevoy.display.setCurrent(new AccountForm("changepassword"));
						break;
					}
				case 12:
					{
						// The constructor argument chooses the mailbox protocol form. The shared
						// static mode is set before the form is shown.
						MailboxForm mailboxForm = new MailboxForm("pop3");
						MailboxForm.mode = "newmailbox";
						Prevoy.display.setCurrent(mailboxForm);
						break;
					}
				case 13:
					{
						MailboxForm mailboxForm = new MailboxForm("web");
						MailboxForm.mode = "newmailbox";
						Prevoy.display.setCurrent(mailboxForm);
						break;
					}
				case 14:
					{
						MailboxForm mailboxForm = new MailboxForm("imap");
						MailboxForm.mode = "newmailbox";
						Prevoy.display.setCurrent(mailboxForm);
						break;
					}
				case 15:
					// The shared operation field is set before request 11 starts, so it holds
					// delete or change when the request begins.
					AccountForm.operation = "delete";
					Navigator.startRequest(11);
					break;
				case 16:
					AccountForm.operation = "change";
					Navigator.startRequest(11);
					break;
				case 17:
					{
						Prevoy.display.setCurrent(new TextEntryForm("Address", MailboxTable.table[MailboxTable.selectedRow][0], 64));
						break;
					}
				case 18:
					MailboxAction.mode = "delete";
					Navigator.startRequest(10);
					break;
				case 33:
					// Cases 33 to 36 move the selection with no bounds check. The clamping step
					// after the switch corrects the row and may open the page prompt.
					MailboxTable.selectedRow--;
					repaint = true;
					break;
				case 34:
					MailboxTable.selectedRow++;
					repaint = true;
					break;
				case 35:
					MailboxTable.selectedRow--;
					repaint = true;
					break;
				case 36:
					MailboxTable.selectedRow++;
					repaint = true;
					break;
				case 37:
					cursor = 1;
					screen = 2;
					repaint = true;
					break;
				case 41:
					break;
				case 71:
					Navigator.startRequest(5);
					break;
				case 73:
					Prevoy.exitApp();
					break;
				// offset is the 1-based index of the first row on the page. With rowsPerPage 12,
				// offset 1 becomes 13. It never goes past messageCount or below 1, and then the list
				// is reloaded with the first row of the new page selected.
				case 74: //page to the next or previous block of messages
					if (scrollDown) {
						MailboxTable.selectedRow = 1;
						MailboxTable.offset += MailboxTable.rowsPerPage;
						if (MailboxTable.offset > MailboxTable.messageCount) MailboxTable.offset = MailboxTable.messageCount;
					} else {
						MailboxTable.offset -= MailboxTable.rowsPerPage;
						if (MailboxTable.offset < 1) {
							MailboxTable.selectedRow = 1;
							MailboxTable.offset = 1;
						}
					}
					Navigator.startRequest(1);
					break;
				// Any other code opens the menu overlay.
				default:
					cursor = 1;
					screen = 2;
					repaint = true;
					break;
				}
			} else if (screen == 2) {
				// Resets the menu type each time input reaches the menu.
				MenuRenderer.menuType = 1;
				switch(action)
				{
				case 43:
				case 38:
					cursor = 1;
					screen = 1;
					// Runs the highlighted entry's action code as a list action; screen is already
					// 1, so the nested call enters the list branch and does its own clamping and
					// repaint.
					handleAction(MenuRenderer.selectedAction);
					break;
				case 33:
				case 35:
					// cursor stays within the 5 visible entries, and scrollOffset scrolls the
					// window. With itemCount 8, scrollOffset goes no higher than 3.
					cursor -= 1;
					if(cursor < 1) {
						cursor = 1;
						if(MenuRenderer.scrollOffset > 0) MenuRenderer.scrollOffset -= 1;
					}
					repaint = true;
					break;
				case 34:
				case 36:
					cursor += 1;
					// Moving down past the fifth visible entry scrolls the window instead, while
					// hidden entries remain below it.
					if(cursor > 5) {
						cursor = 5;
						if(MenuRenderer.scrollOffset < MenuRenderer.itemCount - 5) MenuRenderer.scrollOffset += 1;
					}
					repaint = true;
					break;
				case 37:
				case 31:
					cursor = 1;
					screen = 1;
					repaint = true;
					break;
				default: 
					// Keys the menu doesn't use close it and are handled as list actions, so
					// shortcut codes still work while the menu is open.
					screen = 1;
					handleAction(action);
					break;
				}
			} else if (screen == 5 || screen == 4 || screen == 3) {
				switch(action)
				{
				case 5:
				case 43:
				case 38:
					// Confirming runs the prompt's action through the list branch: 74 pages in
					// scrollDown's direction, 73 exits and 71 starts request 5. screen is reset to
					// 1 first so the nested call takes that branch.
					if (cursor == 1) {
						if (screen == 4) {
							screen = 1;
							handleAction(74);
						} else if (screen == 5) {
							screen = 1;
							handleAction(73);
						} else if (screen == 3) {
							screen = 1;
							handleAction(71);
						}
					} else {
						screen = 1;
						repaint = true;
					}
					// Reset after the nested call, so the next overlay opens on its first entry.
					cursor = 1;
					break;
				case 37:
				case 31:
				case 7:
					cursor = 1;
					screen = 1;
					repaint = true;
					break;
				default: 
					// Any other key toggles between the two choices.
					if(cursor == 1) { cursor = 2; } else { cursor = 1; };
					repaint = true;
					break;
				}
			} else if (screen == 7) {
				switch(action)
				{
				case 5: //SELECT
				case 38:
				case 43: //SELECT
					// currentMailbox is 1-based; paint reads mailboxLabels[currentMailbox - 1]. A new mailbox
					// always starts at its first row.
					MailboxTable.currentMailbox = cursor;
					MailboxTable.offset = 1;
					MailboxTable.selectedRow = 1;
					cursor = 1;
					Navigator.startRequest(1);
					break;
				case 37: 
				case 31: 
				case 7:
				case 8:
					cursor = 1;
					screen = 1;
					repaint = true;
					break;
				case 33:
				case 35:
					cursor -= 1;
					if(cursor < 1) { cursor = 1; }
					repaint = true;
					break;
				case 34:
				case 36:
					cursor += 1;
					// The chooser cursor is limited to the number of mailboxes.
					if(cursor > MailboxTable.mailboxCount) { cursor = MailboxTable.mailboxCount; }
					repaint = true;
					break;
				}
			}
		} catch (Exception exception) {
	 	    // A failure during dispatch is only logged, and the clamping below still runs.
	 	    System.out.println("Exception occuring processing keypress: "+exception);
		}
		try {
			// With rowsPerPage 12, offset 1, messageCount 30 and selectedRow 13, the selection is
			// set to 12, and 12 < 30 opens the prompt to page down.
			if(MailboxTable.selectedRow < 1) {
				// Moving above the first row is fixed at row 1. On a later page, it also asks
				// whether to page up.
				MailboxTable.selectedRow = 1;
				if(MailboxTable.offset > 1) {
					cursor = 1;
					screen = 4;
					scrollDown = false;
			    }
			} else if(MailboxTable.selectedRow > MailboxTable.rowsPerPage) {
				MailboxTable.selectedRow = MailboxTable.rowsPerPage;
				if((MailboxTable.offset + MailboxTable.selectedRow - 1) < MailboxTable.messageCount) {
					cursor = 1;
					screen = 4;
					scrollDown = true;
				} 
			} else if(MailboxTable.selectedRow > MailboxTable.rowCount) {
				MailboxTable.selectedRow = MailboxTable.rowCount;
			}
		} catch (Exception exception) {
	 	    System.out.println("Exception occuring processing keypress: "+exception);
		}
		
		if(repaint) {
			// serviceRepaints makes paint finish before handleAction returns.
			repaint();
			serviceRepaints();
		}
	}
	
	public final void paint(Graphics g)
	{
		// Every screen except the list is drawn entirely by MenuRenderer.drawScreen with its own
		// layout code, and cursor marks the highlighted entry.
		if(screen == 5) {
			MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 4, cursor);
		} else if(screen == 2) {
			MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 9, cursor);
		} else if(screen == 4) {
			MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 3, cursor);
		} else if(screen == 7) {
			MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 8, cursor);
		} else if(screen == 3) {
			MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 5, cursor);
		} else if(screen == 1) {
			int y = 0;
			g.setColor(0xc3c3e4);
			g.fillRect(0, 0, Prevoy.width, Prevoy.height);
			g.setColor(0xdddddd);
			g.fillRoundRect(0, listTop, Prevoy.width, (Prevoy.height - listTop) - 9, 10, 10);
			// currentMailbox is 1-based, so label 0 belongs to mailbox 1.
			FontRenderer.drawText(MailboxTable.mailboxLabels[MailboxTable.currentMailbox - 1], 20, y, 20, 2, g);
			String displayCount = "";
			// Shows the absolute position as selectedRow + offset - 1. With offset 13 and
			// selection 2 this gives "14\30".
			if(MailboxTable.messageCount != 0) displayCount = MailboxTable.selectedRow + MailboxTable.offset - 1 + "\\" + MailboxTable.messageCount;
			// Right-aligned at 5 px per character. On a 176 px wide screen, "14\30" has 5
			// characters and starts at x 151.
			FontRenderer.drawText(displayCount, (getWidth() - (displayCount.length()*5)), y, 7, 2, g);
			if(MailboxTable.messageCount != 0) {
				g.setColor(0xffd46e);
				// The highlight is 30 px tall so it covers the selected row's three lines. With
				// listTop 20 and selectedRow 3 it starts at y 40.
				g.fillRoundRect(0, listTop + ((MailboxTable.selectedRow - 1)*10), Prevoy.width, 30, 10, 10);
				g.setColor(0xffffff);
				g.fillRoundRect(18, listTop + ((MailboxTable.selectedRow - 1)*10) + 1, Prevoy.width - 19, 28, 10, 10);
				// Becomes 20 once the selected row is drawn, pushing every later row down two
				// lines to make room for its subject and third line.
				int offset = 0;
				for(int row = 1; row <= MailboxTable.totalRows; row++ ) {
					int shapeCode = 0;
					String mark = "";
					// A missing flag string draws no mark. Otherwise the first letter found wins,
					// in the order d, r, f, h, n, p.
					if(MailboxTable.table[row][5] == null) {
						shapeCode = 0;
					} else if(MailboxTable.table[row][5].indexOf("d") != -1) {
						shapeCode = 3;
						mark = "-";
					} else if(MailboxTable.table[row][5].indexOf("r") != -1) {
						shapeCode = 5;
						mark = "r";
					} else if(MailboxTable.table[row][5].indexOf("f") != -1) {
						shapeCode = 4;
						mark = "f";
					} else if(MailboxTable.table[row][5].indexOf("h") != -1) {
						shapeCode = 1;
						mark = "!";
				 	} else if(MailboxTable.table[row][5].indexOf("n") != -1) {
						mark = "+";
						shapeCode = 2;
					} else if(MailboxTable.table[row][5].indexOf("p") != -1) {
						mark = "!";
						shapeCode = 6;
					}
					if(row == MailboxTable.selectedRow) {
						// The selected row shows the address, subject and column 2 on three lines.
						// Text is limited to (width - 25) / 5 characters, which is 30 on a 176 px
						// screen.
						FontRenderer.drawText(MailboxTable.table[row][0], 20, listTop + ((row - 1) *10), ((Prevoy.width - 25)/5), 1, g);
						FontRenderer.drawText(MailboxTable.table[row][3], 20, listTop + (row*10), ((Prevoy.width - 25)/5), 1, g);
						FontRenderer.drawText(MailboxTable.table[row][2], 20, listTop + ((row + 1)*10), ((Prevoy.width - 25)/5), 1, g);
						offset = 20;
						MenuRenderer.drawMarker(1, shapeCode, 1, 7 + listTop + ((MailboxTable.selectedRow-1)*10), g);
					} else {
						FontRenderer.drawText(MailboxTable.table[row][0], 20, listTop + ((row-1)*10) + offset, ((Prevoy.width - 25)/5), 1, g);
						// Unselected rows show only the address, with the one-character mark at x
						// 7.
						FontRenderer.drawText(mark, 7, listTop + ((row-1)*10) + offset, 1, 1, g);
					}
				}
				// The top-centre arrow is drawn when earlier pages exist (offset > 1).
				if(MailboxTable.selectedRow > MailboxTable.messageCount || MailboxTable.offset > 1) MenuRenderer.drawMarker(5, 0, (Prevoy.width/2)-5, 2, g);
				// With offset 1, selectedRow 1, 30 messages and 12 rows per page, 0 <= 18, so the
				// bottom arrow is shown.
				if(MailboxTable.offset + MailboxTable.selectedRow - 2 <= MailboxTable.messageCount - MailboxTable.rowsPerPage) MenuRenderer.drawMarker(6, 0, (Prevoy.width/2)-5, Prevoy.height-6, g);
			} else {
					FontRenderer.drawText("(No Messages)", (Prevoy.width/2) - 30, Prevoy.height/2, 20, 1, g);
            }
			MenuRenderer.drawSoftKey(g, 3, Prevoy.height, Prevoy.width, "Exit(7)");
			MenuRenderer.drawSoftKey(g, 1, Prevoy.height, Prevoy.width, "Menu(#)");
			// When Config.menuVisible is set, the overlay is painted over the finished list.
			if(Config.menuVisible) MenuRenderer.drawScreen(g, Prevoy.width, Prevoy.height, 10, cursor);
		}
	}
}
