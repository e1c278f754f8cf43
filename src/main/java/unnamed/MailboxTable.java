/*
 * Holds shared state for the message table and its paging: the parsed table, the current mailbox,
 * the page sizes and up to seven mailbox labels. parseTable must run after table is filled. It
 * reads the message count and the label list from row 0, then counts data rows from row 1 up to
 * the first row whose first column is null.
 */
package unnamed;

public final class MailboxTable {
    public static String[][] table;
    public static int currentMailbox = 1;
    public static int charsPerLine = 19;
    public static int selectedRow = 1;
    public static int rowsPerPage = 10;
    public static int offset = 1;
    public static int messageCount = 1;
    public static String[] mailboxLabels = new String[8];
    public static int rowCount = 0;
    public static int mailboxCount = 1;
    public static int totalRows = 0;

    public static final void parseTable() {
    rowCount = 0;
    // table[0][3] must hold a decimal integer, or parseInt throws NumberFormatException.
    messageCount = Integer.parseInt(table[0][3]);
    // the first row's third column holds ';'-terminated mailbox labels, at most seven are kept
    String line = table[0][2];
    String buffer = new String();
    int labelIndex = 0;
    // Text after the last ';' is dropped. For example, "a;b;c" gives labels "a" and "b", and
    // mailboxCount 2.
    int lineLength = line.length();
        for (int k = 0; k < lineLength; k++) {
        char symbol;
        symbol = line.charAt(k);
            if (symbol == ';') {
            mailboxLabels[labelIndex] = buffer;
            buffer = new String();
            labelIndex++;
            } else {
                buffer = buffer + symbol;
            }
            
            // The loop ends once seven labels are stored, so index 7 of mailboxLabels is never
            // written here. Labels from an earlier parse that lie beyond mailboxCount stay in the
            // array.
            if (labelIndex == 7) {
                k = lineLength;
            }

        }
        
    MailboxTable.mailboxCount = labelIndex;
     
    int rowLength = table.length; 
     
        // For example, a table of 5 rows where row 3 has a null first column gives rowCount 2.
        for (int i = 1; i < rowLength; i++) {
            if (table[i][0] != null) {
            rowCount++;
            } else {
            i = rowLength;
            }
        }
     
    totalRows = rowCount;    
    }
}
