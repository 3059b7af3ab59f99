/*
 * Wraps a namespace-aware SAX reader and forwards its document, element and text callbacks to a
 * single XMLResponseParserAbstract. Each response format then implements only those simpler
 * methods. Parse runs the reader synchronously over the given source, and handlers receive the
 * local element name and the attributes.
 */
package com.selsavia.ftuappcore.xml;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLResponseParser extends DefaultHandler 
{
	XMLReader mXMLReader;
	XMLResponseParserAbstract mXMLResponseMethod;
	
	public XMLResponseParser(XMLResponseParserAbstract responseMethod)
	{
		mXMLResponseMethod = responseMethod;
		
		// If the reader cannot be created, the exception is dropped here and mXMLReader stays
		// null.
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Without namespace awareness a SAX reader may leave localName empty.
			parserFactory.setNamespaceAware(true);
			mXMLReader = parserFactory.newSAXParser().getXMLReader();
			mXMLReader.setContentHandler(this);
			// Do not resolve external entities; ignored where the reader lacks support
			try {
				mXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				mXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				
			}
		} catch (Exception e) {
			
		}
	}
	
	public void Parse(InputSource source) throws Exception
	{
		mXMLReader.parse(source);
	}
	
	public void startDocument() throws SAXException
	{
		mXMLResponseMethod.StartDocument();
	}
	
	public void endDocument() throws SAXException
	{
		mXMLResponseMethod.EndDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs ) throws SAXException 
	{
		// Only the local name is forwarded, so handlers match element names without namespace
		// prefixes.
		mXMLResponseMethod.StartElement(localName, attrs);
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qname) throws SAXException
	{
		mXMLResponseMethod.EndElement(localName);
	}
	
	public void characters(char ch[], int start, int length)
	{
		// SAX may split one element's text across several calls, so the handler can receive a
		// value in pieces; each piece is copied into its own String.
		String chars = String.copyValueOf(ch, start, length);
		mXMLResponseMethod.Characters(chars);
	}
}
