package com.selsavia.ftuappcore.xml;

import org.xml.sax.Attributes;

/**
 * Receives the SAX events that XMLResponseParser hands on. A subclass sets mSuccessResponse once
 * the document has been read as it expects.
 */
public abstract class XMLResponseParserAbstract {
	protected boolean mSuccessResponse = false;

	public abstract void StartDocument();

	public abstract void EndDocument();

	public abstract void StartElement(String element, Attributes attributes);

	public abstract void EndElement(String element);

	public abstract void Characters(String value);

	public boolean IsSuccessResponse() {
		return mSuccessResponse;
	}
}
