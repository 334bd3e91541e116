/*
 * Converts Section objects to and from XML. Unlike the Page adapter, its binders write into a
 * ValueHolder, and the Section is created in one constructor call only after the element's content
 * ends. The title is passed through StringTypeConverter on both paths, being decoded on read and
 * encoded on write. Other attributes are copied as plain strings or an int. NEWSITEM elements are
 * collected from inside a NEWSITEMS wrapper, and config.exceptionOnUnreadXml() decides whether
 * unknown content is skipped or raises an IOException.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.StringTypeConverter;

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
 * Reads and writes Section as XML. The title goes through StringTypeConverter; news items are
 * read from NEWSITEM elements nested in NEWSITEMS.
 */
public class Section$$TypeAdapter implements TypeAdapter<Section> {

  /**
   * The binders target ValueHolder, not Section, because Section values are only passed in through
   * its constructor at the end of fromXml.
   */
  private Map<String, AttributeBinder<ValueHolder>> attributeBinders = new HashMap<String, AttributeBinder<ValueHolder>>();

  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();

  /**
   * One converter instance is shared by every read and write that this adapter performs.
   */
  StringTypeConverter stringTypeConverter = new StringTypeConverter();

  public Section$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.id = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("title", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        // A TypeConverterNotFoundException is rethrown unchanged. Any other failure from decode is
        // wrapped in an IOException, so callers see only the exceptions that fromXml declares.
        try {
          value.title = stringTypeConverter.decode(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    attributeBinders.put("sectionXml", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.sectionXml = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("urlOfSectionZip", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.urlOfSectionZip = reader.nextAttributeValue();
      }
    });
    // Parsed as an int; a section without this attribute passes 0 to the constructor.
    attributeBinders.put("bytesOfSectionZip", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
        value.bytesOfSectionZip = reader.nextAttributeValueAsInt();
      }
    });
    // The nested binder keeps its own map, so NEWSITEM is accepted only inside NEWSITEMS. An empty
    // NEWSITEMS leaves the list null.
    childElementBinders.put("NEWSITEMS", new NestedChildElementBinder<ValueHolder>(false) {
      {
        childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();
        childElementBinders.put("NEWSITEM", new ChildElementBinder<ValueHolder>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder value) throws IOException {
            if (value.newsItemList == null) {
              value.newsItemList = new ArrayList<NewsItem>();
            }
            value.newsItemList.add(config.getTypeAdapter(NewsItem.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  @Override
  public Section fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Values gather here while attributes and children are read, and nothing is built until the
    // content ends.
    ValueHolder holder = new ValueHolder();
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<ValueHolder> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, holder);
      } else {
        // Attributes starting with xmlns are skipped even in strict mode.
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
          // The unknown child is consumed through its end tag, so no endElement follows in this
          // branch.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, holder);
          // Closes the child that the binder left open.
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        // Any field that was never read reaches the constructor as null, or 0 for
        // bytesOfSectionZip. The arguments follow the order in which the holder declares its
        // fields.
        return new Section(holder.id, holder.title, holder.sectionXml, holder.urlOfSectionZip, holder.bytesOfSectionZip, holder.newsItemList);
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "SECTION".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Section value, String elementName) throws IOException {
    // A null section writes nothing at all.
    if(value == null) return;
    writer.beginElement(elementName == null ? "SECTION" : elementName);
    //write attributes
    if(value.id != null) {
      writer.attribute("id", value.id);
    }
    if(value.title != null) {
      // Only a non-null title is encoded. Unlike decode, encode is called without a wrapping try,
      // so its exceptions propagate as they are thrown.
      writer.attribute("title", stringTypeConverter.encode(value.title));
    }
    if(value.sectionXml != null) {
      writer.attribute("sectionXml", value.sectionXml);
    }
    if(value.urlOfSectionZip != null) {
      writer.attribute("urlOfSectionZip", value.urlOfSectionZip);
    }
    // Always written, even when the value is 0.
    writer.attribute("bytesOfSectionZip", value.bytesOfSectionZip);
    //write elements
    if(value.newsItemList != null) {
      // A null list writes no wrapper, while an empty list writes an empty NEWSITEMS element.
      writer.beginElement("NEWSITEMS");
      for (NewsItem x : value.newsItemList) {
        config.getTypeAdapter(NewsItem.class).toXml(writer, config, x, "NEWSITEM");
      }
      writer.endElement();
    }
    // Closes the element opened under elementName or SECTION.
    writer.endElement();
  }

  /**
   * Collects parsed values until the element ends, because the object is built in a single
   * constructor call.
   */
  static class ValueHolder {
    String id;

    String title;

    String sectionXml;

    String urlOfSectionZip;

    int bytesOfSectionZip;

    List<NewsItem> newsItemList;

  }
}
