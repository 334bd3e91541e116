/*
 * Holds one checkbox in a search filter: its name, whether it is checked, and the header it is
 * grouped under, all set by the constructor and changeable through setters.
 */
package at.apa.pdfwlclient.data.model;

public class SearchFilterItem {
	
	private String checkboxName;
	private boolean checked;
	/**
	 * Header label grouping this checkbox among others.
	 */
	private String header;

	
	public SearchFilterItem( String checkboxName, boolean checked, String header) {
		
		this.checkboxName = checkboxName;
		this.checked = checked;
		this.header = header;
	}

	public String getCheckboxName() {
		return checkboxName;
	}

	public void setCheckboxName(String checkboxName) {
		this.checkboxName = checkboxName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
	
	
	
}
