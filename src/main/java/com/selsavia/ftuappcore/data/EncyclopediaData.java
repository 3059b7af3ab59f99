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
}
