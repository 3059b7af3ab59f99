package com.selsavia.ftuappcore.data;

/**
 * Title and description pair. The constructor keeps the arguments as given, including null.
 */
public class EncyclopediaData
{
	public String title = "";
	public String description = "";
		
	public EncyclopediaData(String title, String description) {
		super();
		this.title = title;
		this.description = description;
	}	

	/**
	 * The list shows and indexes entries by this label.
	 */
	public String toString() {
		return title;
	}
}
