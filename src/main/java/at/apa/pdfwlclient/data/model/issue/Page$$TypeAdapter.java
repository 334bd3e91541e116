/*
 * Converts Page objects to and from XML for the TikXml reader and writer. The constructor fills
 * two name-keyed maps of binders once. fromXml first drains every attribute through
 * attributeBinders, then loops over child elements and text, sending each child to the binder for
 * its tag. The NEWSITEMS binder holds its own inner map, so NEWSITEM elements inside it are
 * appended to newsItemList. toXml writes the same attributes and children in a fixed order, and
 * config.exceptionOnUnreadXml() decides whether unknown attributes, elements or text are skipped
 * or raise an IOException.
 */
package at.apa.pdfwlclient.data.model.issue;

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

/**
 * Reads and writes Page as XML. Attribute and child binders are looked up by exact name; news
 * items are read from NEWSITEM elements nested in NEWSITEMS.
 */
public class Page$$TypeAdapter implements TypeAdapter<Page> {

  /**
   * Keys are exact, case-sensitive attribute names; a name not in the map gets null from get and
   * takes the unknown-attribute path in fromXml.
   */
  private Map<String, AttributeBinder<Page>> attributeBinders = new HashMap<String, AttributeBinder<Page>>();

  /**
   * Holds only the top-level child tags BLOCK and NEWSITEMS; NEWSITEM is registered in the nested
   * binder's own map, not here.
   */
  private Map<String, ChildElementBinder<Page>> childElementBinders = new HashMap<String, ChildElementBinder<Page>>();

  /**
   * Each attribute binder reads the pending value with the typed reader method that matches the
   * field and stores it straight into the Page being built.
   */
  public Page$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.id = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("number", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.number = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("chapter", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.chapter = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("pageXml", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.pageXml = reader.nextAttributeValue();
      }
    });
    // Parsed with nextAttributeValueAsBoolean; when the attribute is absent the primitive field
    // keeps its default of false.
    attributeBinders.put("isAdPage", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.isAdPage = reader.nextAttributeValueAsBoolean();
      }
    });
    attributeBinders.put("isDoublePage", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.isDoublePage = reader.nextAttributeValueAsBoolean();
      }
    });
    attributeBinders.put("urlOfPageZip", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.urlOfPageZip = reader.nextAttributeValue();
      }
    });
    // Parsed as an int; a page without this attribute keeps 0.
    attributeBinders.put("bytesOfPageZip", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.bytesOfPageZip = reader.nextAttributeValueAsInt();
      }
    });
    attributeBinders.put("thumbnail", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.thumbnail = reader.nextAttributeValue();
      }
    });
    // width and height are parsed as doubles and stay 0.0 when absent.
    attributeBinders.put("width", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.width = reader.nextAttributeValueAsDouble();
      }
    });
    attributeBinders.put("height", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.height = reader.nextAttributeValueAsDouble();
      }
    });
    attributeBinders.put("pdf", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.pdf = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("popover", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.popover = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("directory", new AttributeBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        value.directory = reader.nextAttributeValue();
      }
    });
    // Each BLOCK element adds one Block, built by the Block adapter from config. The list is
    // created on the first block, so a page with no BLOCK children keeps blockList null.
    childElementBinders.put("BLOCK", new ChildElementBinder<Page>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
        if (value.blockList == null) {
          value.blockList = new ArrayList<Block>();
        }
        value.blockList.add(config.getTypeAdapter(Block.class).fromXml(reader, config));
      }
    });
    // The instance initializer assigns the binder's own inherited childElementBinders field, not
    // the outer map, so NEWSITEM is recognised only inside a NEWSITEMS element.
    childElementBinders.put("NEWSITEMS", new NestedChildElementBinder<Page>(false) {
      {
        childElementBinders = new HashMap<String, ChildElementBinder<Page>>();
        childElementBinders.put("NEWSITEM", new ChildElementBinder<Page>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, Page value) throws IOException {
            // The list is created on the first NEWSITEM. An empty NEWSITEMS element therefore
            // leaves newsItemList null rather than empty.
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
  public Page fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The reader is expected to sit just after this element's start tag. This method does not
    // close the element; the caller ends it, as the child branch below does for each child.
    Page value = new Page();
    // Attributes must be consumed before any child content is read, so this loop runs to
    // completion first.
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Page> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // Names starting with xmlns, such as xmlns:xsi, are exempt from strict mode and are always
        // skipped silently.
        if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // The value must be skipped so that the reader moves on to the next attribute.
        reader.skipAttributeValue();
      }
    }
    while(true) {
      if(reader.hasElement()) {
        // The child must be opened before its tag name can be read.
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Page> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // skipRemainingElement consumes the unknown child through its end tag, which is why this
          // branch makes no endElement call.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, value);
          // The binder leaves the reader inside the child element, and this call closes it before
          // the next sibling is read.
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        // When there is neither a child element nor text, this element's content is exhausted, so
        // the filled Page is returned.
        return value;
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "PAGE".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Page value, String elementName) throws IOException {
    // A null page writes nothing, not even an empty element.
    if(value == null) return;
    writer.beginElement(elementName == null ? "PAGE" : elementName);
    //write attributes
    if(value.id != null) {
      writer.attribute("id", value.id);
    }
    if(value.number != null) {
      writer.attribute("number", value.number);
    }
    if(value.chapter != null) {
      writer.attribute("chapter", value.chapter);
    }
    if(value.pageXml != null) {
      writer.attribute("pageXml", value.pageXml);
    }
    writer.attribute("isAdPage", value.isAdPage);
    writer.attribute("isDoublePage", value.isDoublePage);
    if(value.urlOfPageZip != null) {
      writer.attribute("urlOfPageZip", value.urlOfPageZip);
    }
    writer.attribute("bytesOfPageZip", value.bytesOfPageZip);
    if(value.thumbnail != null) {
      writer.attribute("thumbnail", value.thumbnail);
    }
    writer.attribute("width", value.width);
    writer.attribute("height", value.height);
    if(value.pdf != null) {
      writer.attribute("pdf", value.pdf);
    }
    if(value.popover != null) {
      writer.attribute("popover", value.popover);
    }
    if(value.directory != null) {
      writer.attribute("directory", value.directory);
    }
    //write elements
    if(value.blockList != null) {
      for (Block x : value.blockList) {
        config.getTypeAdapter(Block.class).toXml(writer, config, x, "BLOCK");
      }
    }
    // A non-null but empty list writes an empty NEWSITEMS element, while a null list writes none.
    // A page read from an empty NEWSITEMS has a null list, so the wrapper is dropped on the way
    // back out.
    if(value.newsItemList != null) {
      writer.beginElement("NEWSITEMS");
      for (NewsItem x : value.newsItemList) {
        config.getTypeAdapter(NewsItem.class).toXml(writer, config, x, "NEWSITEM");
      }
      writer.endElement();
    }
    // Closes the element opened at the start, under elementName or PAGE.
    writer.endElement();
  }
}
