/*
 * Parses a NEWSITEM element into a NewsItem with TikXml and writes one back. While the reader
 * walks the attributes and then the child elements, the values are gathered in a ValueHolder. The
 * NewsItem is built from all thirteen held values in one constructor call, once no child element
 * or text remains. Attribute and child names are looked up in two binder maps that the constructor
 * fills once. The title goes through StringTypeConverter, the LEAD text through LeadConverter, and
 * each ADDON through the AddOn adapter from the config. Writing reverses this and leaves out
 * attributes whose value is null.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.StringTypeConverter;
import at.apa.pdfwlclient.data.convert.LeadConverter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * Reads and writes NewsItem as XML: the attributes of a NEWSITEM element, the text of its LEAD
 * element (through LeadConverter) and its ADDON children.
 */
public class NewsItem$$TypeAdapter implements TypeAdapter<NewsItem> {

  /**
   * Binders act on ValueHolder rather than NewsItem, because the NewsItem is only created once the
   * element has been read to its end.
   */
  private Map<String, AttributeBinder<ValueHolder>> attributeBinders = new HashMap<String, AttributeBinder<ValueHolder>>();

  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();

  /**
   * One instance of each converter serves every call of this adapter: title uses
   * stringTypeConverter in both directions, and lead uses leadConverter.
   */
  StringTypeConverter stringTypeConverter = new StringTypeConverter();

  LeadConverter leadConverter = new LeadConverter();

  public NewsItem$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.id = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("toolbartag", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.toolbartag = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("level", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        // Read as an int; a NEWSITEM without a level attribute leaves the holder's default of 0.
        value.level = reader.nextAttributeValueAsInt();
      }
    });
    attributeBinders.put("customKey", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.customKey = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("html", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.html = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("mail", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.mail = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("text", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.text = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("title", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        // TypeConverterNotFoundException passes through unchanged; any other failure while
        // decoding is wrapped, so it reaches the caller of fromXml as an IOException.
        try {
          value.title = stringTypeConverter.decode(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    attributeBinders.put("sharinglink", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.sharinglink = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("pageId", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.pageId = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("pageNumber", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.pageNumber = reader.nextAttributeValue();
      }
    });
    childElementBinders.put("LEAD", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        // Attributes on LEAD are skipped without the exceptionOnUnreadXml check made for NEWSITEM
        // itself, so they never cause an error.
        while (reader.hasAttribute()) {
          reader.skipAttribute();
        }
        try {
          // A LEAD with no text content gives a null lead; otherwise LeadConverter decodes the
          // text, and its failures are wrapped as they are for title.
          value.lead = reader.hasTextContent() ? leadConverter.decode(reader.nextTextContent()) : null;
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("ADDON", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        // Created on the first ADDON, so a news item without add-ons passes a null list to the
        // NewsItem constructor.
        if (value.addOnList == null) {
          value.addOnList = new ArrayList<AddOn>();
        }
        value.addOnList.add(config.getTypeAdapter(AddOn.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public NewsItem fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ValueHolder holder = new ValueHolder();
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<ValueHolder> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, holder);
      } else {
        // An unmapped attribute is an error only when the config asks for it, and names starting
        // with xmlns are exempt; either way its value must be skipped before the next name can be
        // read.
        if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipAttributeValue();
      }
    }
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<ValueHolder> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // An unmapped child is skipped up to its end, so endElement is called only on the bound
          // branch.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, holder);
          // Closes the LEAD or ADDON child after its binder has read it, leaving the reader ready
          // for the next sibling.
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        // Any value never seen in the XML reaches the constructor as null, or as 0 for level.
        return new NewsItem(holder.id, holder.toolbartag, holder.level, holder.customKey, holder.html, holder.mail, holder.text, holder.title, holder.sharinglink, holder.pageId, holder.pageNumber, holder.lead, holder.addOnList);
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "NEWSITEM".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NewsItem value, String elementName) throws IOException {
    // A null news item writes nothing, not even an empty element.
    if(value == null) return;
    writer.beginElement(elementName == null ? "NEWSITEM" : elementName);
    //write attributes
    if(value.id != null) {
      writer.attribute("id", value.id);
    }
    if(value.toolbartag != null) {
      writer.attribute("toolbartag", value.toolbartag);
    }
    // level is always written, so an item read without a level attribute is written back with
    // level 0.
    writer.attribute("level", value.level);
    if(value.customKey != null) {
      writer.attribute("customKey", value.customKey);
    }
    if(value.html != null) {
      writer.attribute("html", value.html);
    }
    if(value.mail != null) {
      writer.attribute("mail", value.mail);
    }
    if(value.text != null) {
      writer.attribute("text", value.text);
    }
    if(value.title != null) {
      // Encoded with the same converter that decodes title on read, so a written title parses back
      // through the title binder.
      writer.attribute("title", stringTypeConverter.encode(value.title));
    }
    if(value.sharinglink != null) {
      writer.attribute("sharinglink", value.sharinglink);
    }
    if(value.pageId != null) {
      writer.attribute("pageId", value.pageId);
    }
    if(value.pageNumber != null) {
      writer.attribute("pageNumber", value.pageNumber);
    }
    // The lead is written as a LEAD child with encoded text, ahead of any ADDON children; a null
    // lead writes no LEAD element, which reads back as null.
    if(value.lead != null) {
      writer.beginElement("LEAD");
      writer.textContent(leadConverter.encode(value.lead));
      writer.endElement();
    }
    //write elements
    if(value.addOnList != null) {
      // Each add-on is written under the name ADDON, the same name the ADDON binder reads.
      for (AddOn x : value.addOnList) {
        config.getTypeAdapter(AddOn.class).toXml(writer, config, x, "ADDON");
      }
    }
    writer.endElement();
  }

  /**
   * Collects parsed values until the element ends, because the object is built in a single
   * constructor call.
   */
  static class ValueHolder {
    String id;

    String toolbartag;

    int level;

    String customKey;

    String html;

    String mail;

    String text;

    String title;

    String sharinglink;

    String pageId;

    String pageNumber;

    /**
     * Holds the text after LeadConverter has decoded it, not the raw element text.
     */
    String lead;

    /**
     * Stays null until the first ADDON child is read.
     */
    List<AddOn> addOnList;

  }
}
