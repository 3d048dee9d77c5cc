/*
 * Runs the platform SAX parser over a Reader and turns its callbacks into ParseHandler calls:
 * document start and end, element start with its attributes in a Hashtable keyed by qualified
 * name, element end, and text. Character data is buffered and handed on as one string just before
 * the next element start or end, and call maps the kind codes 0 to 4 onto the handler methods.
 */
package com.belriza.game.caramba;

import java.io.Reader;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** Reads XML with the platform's SAX parser and hands the events to a ParseHandler. */
public class XmlLexer
{
	private final ParseHandler handler;

	public XmlLexer(ParseHandler handler)
	{
		this.handler = handler;
	}

	public void parse(Reader reader) throws Exception
	{
		final StringBuffer text = new StringBuffer();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(reader), new DefaultHandler()
		{
			// Text may come in several pieces; it is handed on whole before the next tag.
			private void flush()
			{
				// Empty text is not passed on, but text made only of whitespace is.
				if (text.length() > 0)
					call(4, text.toString(), null);
				text.setLength(0);
			}

			public void startDocument()
			{
				call(0, null, null);
			}

			public void endDocument()
			{
				call(1, null, null);
			}

			public void startElement(String uri, String local, String qName, Attributes atts)
			{
				flush();
				Hashtable table = new Hashtable();
				for (int i = 0; i < atts.getLength(); i++)
					table.put(atts.getQName(i), atts.getValue(i));
				call(2, qName, table);
			}

			public void endElement(String uri, String local, String qName)
			{
				flush();
				call(3, qName, null);
			}

			public void characters(char[] ch, int start, int length)
			{
				text.append(ch, start, length);
			}
		});
	}

	/**
	 * Checked exceptions from the handler are wrapped in RuntimeException because these overriding
	 * callbacks declare none; runtime exceptions pass through unchanged.
	 */
	private void call(int kind, String s, Hashtable attributes)
	{
		try
		{
			switch (kind)
			{
			case 0:
				handler.startDocument();
				break;
			case 1:
				handler.endDocument();
				break;
			case 2:
				handler.startElement(s, attributes);
				break;
			case 3:
				handler.endElement(s);
				break;
			default:
				handler.characters(s);
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
