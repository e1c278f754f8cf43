package unnamed;

/**
 * Static holder for a parsed table. table[0] is the header and data rows start at index 1.
 */
public final class MailboxTable {
    public static String[][] table;
    public static int selectedItem = 1;
    public static int barWidth = 19;
    public static int selectionMode = 1;
    public static int barHeight = 10;
    public static int offset = 1;
    public static int resultFlag = 1;
    public static String[] fields = new String[8];
    public static int rowCount = 0;
    public static int limit = 0;
    public static int fieldCount = 1;
    public static int totalRows = 0;

    public static final void parseTable() {
    rowCount = 0;
    // table[0][3] must hold a decimal integer, or parseInt throws.
    resultFlag = Integer.parseInt(table[0][3]);
    // the first row's third column holds ';'-terminated fields, at most seven are kept
    String line = table[0][2];
    String buffer = new String();
    int fieldIndex = 0;
    // Text after the last ';' is dropped. For example, "a;b;c" gives fields "a" and "b", and
    // fieldCount 2.
    int lineLength = line.length();
        for (int k = 0; k < lineLength; k++) {
        char symbol;
        symbol = line.charAt(k);
            if (symbol == ';') {
            fields[fieldIndex] = buffer;
            buffer = new String();
            fieldIndex++;
            } else {
                buffer = buffer + symbol;
            }
            
            if (fieldIndex == 7) {
                k = lineLength;
            }

        }
        
    MailboxTable.fieldCount = fieldIndex;
     
    int rowLength = table.length; 
     
        // Rows are counted up to the first one whose first column is null. For example, rows 1 to
        // 3 set with row 4 null gives 3.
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
