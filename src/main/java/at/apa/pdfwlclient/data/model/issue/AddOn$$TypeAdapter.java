/*
 * Maps AddOn objects to and from XML for TikXml. Reading walks an element's attributes through a
 * per-name binder table, then consumes any child elements and text until the element has no more
 * content. Writing emits only attributes, so a written ADDON element has the same shape the reader
 * expects. The binder tables are filled once in the constructor and only read afterwards.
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
 * Reads and writes AddOn as XML, from the attributes of an ADDON element.
 */
public class AddOn$$TypeAdapter implements TypeAdapter<AddOn> {

  /**
   * Keyed by attribute name exactly as it appears in the XML, so lookups are case-sensitive. For
   * example, "ID" finds no binder.
   */
  private Map<String, AttributeBinder<AddOn>> attributeBinders = new HashMap<String, AttributeBinder<AddOn>>();

  /**
   * No binder is ever put into this map, so every child element of an ADDON is treated as unmapped
   * in fromXml.
   */
  private Map<String, ChildElementBinder<AddOn>> childElementBinders = new HashMap<String, ChildElementBinder<AddOn>>();

  /**
   * Registers one binder per mapped attribute, seven in all. Each binder writes straight into the
   * matching package-private AddOn field.
   */
  public AddOn$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        // Each binder must consume the attribute value so the reader moves on to the next
        // attribute name.
        value.id = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("type", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        value.type = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("url", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        value.url = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("filename", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        value.filename = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("doneFile", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        value.doneFile = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("bytesOfAddon", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        // The value is read as a long, matching the long field in AddOn.
        value.bytesOfAddon = reader.nextAttributeValueAsLong();
      }
    });
    attributeBinders.put("external", new AttributeBinder<AddOn>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, AddOn value) throws IOException {
        // The value is read as a boolean into the external flag.
        value.external = reader.nextAttributeValueAsBoolean();
      }
    });
  }

  @Override
  public AddOn fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Fields whose attributes are absent keep their Java defaults: null for the strings, 0 for
    // bytesOfAddon and false for external.
    AddOn value = new AddOn();
    // Attributes have to be consumed before any child element can be read, so this loop runs to
    // the end of the attribute list first.
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<AddOn> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // Namespace declarations such as xmlns or xmlns:x never raise an error, even in strict
        // mode. Other unknown names, such as "size", do raise one.
        if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // Skipping the value is needed to move the reader on. Without it, the next
        // nextAttributeName call would land on the value that was not read.
        reader.skipAttributeValue();
      }
    }
    // Loops until the element has neither child elements nor text left. Only then is the finished
    // AddOn returned.
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<AddOn> childElementBinder = childElementBinders.get(elementName);
        // Always taken, because the child binder map is empty. Strict mode rejects the first child
        // element, and lenient mode drops it.
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // This consumes the whole child, including its end tag, which is why there is no
          // endElement call here, unlike the mapped branch.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, value);
          // Closes the child element that the binder read, so the loop continues at its next
          // sibling.
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        // Text placed directly inside ADDON has no field, so strict mode fails on it.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // In lenient mode the text is discarded and the loop looks for further content.
        reader.skipTextContent();
      } else {
        // Reached once the element has no more content. The caller then closes the ADDON element
        // itself.
        return value;
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "ADDON".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, AddOn value, String elementName) throws IOException {
    // A null AddOn writes nothing, not even an empty element.
    if(value == null) return;
    writer.beginElement(elementName == null ? "ADDON" : elementName);
    //write attributes
    if(value.id != null) {
      writer.attribute("id", value.id);
    }
    if(value.type != null) {
      writer.attribute("type", value.type);
    }
    if(value.url != null) {
      writer.attribute("url", value.url);
    }
    if(value.filename != null) {
      writer.attribute("filename", value.filename);
    }
    if(value.doneFile != null) {
      writer.attribute("doneFile", value.doneFile);
    }
    // Primitives are always written. An unset add-on therefore still produces bytesOfAddon="0" and
    // external="false", and both read back as the same values.
    writer.attribute("bytesOfAddon", value.bytesOfAddon);
    writer.attribute("external", value.external);
    //write elements
    writer.endElement();
  }
}
