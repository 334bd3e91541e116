/*
 * Builds a Block from a BLOCK element and writes one back. The constructor fills two lookup
 * tables: attribute binders keyed by attribute name, and child-element binders, whose only entry
 * is ADDON. fromXml first walks every attribute, then every child node, sending each name to its
 * binder. Add-ons are read and written in both directions through the AddOn adapter taken from the
 * TikXmlConfig. Names with no binder either throw or are skipped, depending on the config's
 * exceptionOnUnreadXml setting.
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
 * Reads and writes Block as XML. The bounding box is not read; IssueParser calls initPolygon.
 */
public class Block$$TypeAdapter implements TypeAdapter<Block> {

  private Map<String, AttributeBinder<Block>> attributeBinders = new HashMap<String, AttributeBinder<Block>>();

  private Map<String, ChildElementBinder<Block>> childElementBinders = new HashMap<String, ChildElementBinder<Block>>();

  public Block$$TypeAdapter() {
    attributeBinders.put("type", new AttributeBinder<Block>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Block value) throws IOException {
        value.type = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("assignedNewsItem", new AttributeBinder<Block>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Block value) throws IOException {
        value.assignedNewsItem = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("polygon", new AttributeBinder<Block>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Block value) throws IOException {
        value.polygon = reader.nextAttributeValue();
      }
    });
    childElementBinders.put("ADDON", new ChildElementBinder<Block>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Block value) throws IOException {
        // The list is created on the first ADDON only, so a block without add-ons keeps a null
        // list.
        if (value.addOnList == null) {
          value.addOnList = new ArrayList<AddOn>();
        }
        // The AddOn adapter reads the element's attributes and content; the caller in fromXml
        // closes the ADDON element afterwards.
        value.addOnList.add(config.getTypeAdapter(AddOn.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public Block fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Block value = new Block();
    // Attributes have to be consumed before any child element is begun, so this loop runs to the
    // end of the attribute list first.
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Block> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // Attributes starting with xmlns are namespace declarations and are skipped even in strict
        // mode.
        if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // The value must still be consumed so the reader moves on to the next attribute.
        reader.skipAttributeValue();
      }
    }
    // Runs until the element has no further child or text, then returns; ending the BLOCK element
    // itself is left to the caller.
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Block> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // skipRemainingElement consumes the unknown element through its end tag, so no
          // endElement follows on this branch.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        return value;
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "BLOCK".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Block value, String elementName) throws IOException {
    if(value == null) return;
    writer.beginElement(elementName == null ? "BLOCK" : elementName);
    //write attributes
    if(value.type != null) {
      writer.attribute("type", value.type);
    }
    if(value.assignedNewsItem != null) {
      writer.attribute("assignedNewsItem", value.assignedNewsItem);
    }
    if(value.polygon != null) {
      writer.attribute("polygon", value.polygon);
    }
    //write elements
    if(value.addOnList != null) {
      // Each add-on is written under the ADDON name, the key its binder uses, so the output can be
      // parsed back; a null list writes no children.
      for (AddOn x : value.addOnList) {
        config.getTypeAdapter(AddOn.class).toXml(writer, config, x, "ADDON");
      }
    }
    writer.endElement();
  }
}
