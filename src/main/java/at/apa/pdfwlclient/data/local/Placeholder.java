package at.apa.pdfwlclient.data.local;

/**
 * The issue database: its name and version. Placeholder_Database defines its tables and
 * migrations.
 */
public class Placeholder {

    public static final String NAME = "IssueDatabase";

    public static final int VERSION = 7;
}
