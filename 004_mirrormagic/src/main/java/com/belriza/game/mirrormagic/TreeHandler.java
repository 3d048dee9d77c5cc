package com.belriza.game.mirrormagic;

import java.util.Hashtable;

/**
 * TreeBuilder relies on startElement and endElement calls arriving nested and balanced, with
 * characters passed for the element currently open. An exception thrown from any of these methods
 * leaves TreeBuilder.parse unchanged, and ConfigNode.parse turns it into a null result after
 * printing the stack trace.
 */
public interface TreeHandler {
		   /**
		    * <code>startDocument</code> is called at the start of a document.
		    * Do any document initialization here.
		    *
		    * @exception java.lang.Exception The implementation of this
		    *                                                         member function may choose to interpret
		    *                                                         exceptions thrown.
		    */
			public void startDocument()
		 throws Exception;

		   /**
		    * <code>endDocument</code> is called at the end of the document.
		    *
		    * @exception java.lang.Exception The implementation of this
		    *                                                         member function may choose to interpret
		    *                                                         exceptions thrown.
		    */
			public void endDocument()
		 throws Exception;

		   /**
		    * <code>startElement</code> is called for every start tag.
		    *
		    * @param  name   name of the tag.
		    * @param         attributes      hashtable of attributes for this tag.
		    *
		    * @exception java.lang.Exception The implementation of this
		    *                                                         member function may choose to interpret
		    *                                                         exceptions thrown.
		    */
			public void startElement(
			String name
			, Hashtable attributes
			   ) throws Exception;

		   /**
		    * <code>endElement</code> is called for every end tag.
		    *
		    * @param  name   name of the tag.
		    *
		    * @exception java.lang.Exception The implementation of this
		    *                                                         member function may choose to interpret
		    *                                                         exceptions thrown.
		    */
			public void endElement(String name)
		 throws Exception;

		   /**
		    * <code>characters</code> is called for every run of
		    * character data.
		    *
		    * @param  chars   character data on the stream that is not
		    *                               tags or attributes.
		    */
			public void characters(String chars)
		 throws Exception;
}
