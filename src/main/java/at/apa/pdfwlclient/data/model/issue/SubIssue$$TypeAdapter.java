/*
 * Converts between an ISSUE XML element and a SubIssue, in both directions, for the TikXml
 * library. Reading fills a ValueHolder first from the element's attributes through per-name
 * attribute binders. It then reads the PAGE and SECTION children through child binders that hand
 * off to the Page and Section adapters from the config. Only at the element's end does it build
 * the SubIssue through its nine-argument constructor. Writing goes the other way, emitting the
 * non-null attributes and then every PAGE before every SECTION.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.StringTypeConverter;
import at.apa.pdfwlclient.data.convert.DateConverter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubIssue$$TypeAdapter implements TypeAdapter<SubIssue> {

  /**
   * Keyed by exact attribute name. fromXml looks each name up here, and a miss counts as unread
   * XML. The map is filled once in the constructor, so mapping a new attribute needs a binder
   * there plus a matching field in ValueHolder.
   */
  private Map<String, AttributeBinder<ValueHolder>> attributeBinders = new HashMap<String, AttributeBinder<ValueHolder>>();

  /**
   * Keyed by case-sensitive child tag name, so only PAGE and SECTION children are mapped; anything
   * else is treated as unread XML.
   */
  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();

  /**
   * These converters belong to this adapter instance and are reused for every read and write it
   * performs.
   */
  DateConverter dateConverter = new DateConverter();

  StringTypeConverter stringTypeConverter = new StringTypeConverter();

  public SubIssue$$TypeAdapter() {
    this.attributeBinders.put("mutationName", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        // TypeConverterNotFoundException passes through unchanged, while any other converter
        // failure is wrapped in an IOException, so callers see only the declared exception types.
        // The issueDate binder and both encode calls in toXml follow the same rule.
        try {
          holder.mutationName = stringTypeConverter.decode(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    this.attributeBinders.put("id", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        holder.id = reader.nextAttributeValue();
      }
    });
    this.attributeBinders.put("mutationShortcut", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        holder.mutationShortcut = reader.nextAttributeValue();
      }
    });
    this.attributeBinders.put("issueDate", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        try {
          holder.issueDate = dateConverter.decode(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    this.attributeBinders.put("directory", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        holder.directory = reader.nextAttributeValue();
      }
    });
    this.attributeBinders.put("contentType", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        holder.contentType = reader.nextAttributeValue();
      }
    });
    this.attributeBinders.put("bytesOfAllZips", new AttributeBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        // If the attribute never appears, the holder keeps the primitive default 0, and that 0
        // reaches the constructor.
        holder.bytesOfAllZips = reader.nextAttributeValueAsLong();
      }
    });
    this.childElementBinders.put("PAGE", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        // The list is created only on the first PAGE child, so an element with no PAGE children
        // yields a SubIssue whose page list is null rather than empty.
        if (holder.pageList == null) {
          holder.pageList = new ArrayList<Page>();
        }
        // The Page adapter reads the child's contents after fromXml below has already called
        // beginElement and nextElementName for it.
        holder.pageList.add(config.getTypeAdapter(Page.class).fromXml(reader, config));
      }
    });
    this.childElementBinders.put("SECTION", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          ValueHolder holder) throws IOException {
        // Same lazy creation as for pages. Interleaved PAGE and SECTION children are each appended
        // to their own list in document order.
        if (holder.sectionList == null) {
          holder.sectionList = new ArrayList<Section>();
        }
        holder.sectionList.add(config.getTypeAdapter(Section.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public SubIssue fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ValueHolder holder = new ValueHolder();
    // All attributes are handled before any child content. A known name's binder consumes the
    // value itself, while an unknown one must be skipped so the reader moves on to the next
    // attribute.
    while(reader.hasAttribute()){
      String attributeName = reader.nextAttributeName();
      AttributeBinder<ValueHolder> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, holder);
      } else {
        // Namespace declarations, meaning names starting with xmlns, never raise the unread-XML
        // error. They are skipped, as is every other unknown attribute when the option is off.
        if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipAttributeValue();
      }
    }
    // Loops until neither a child element nor text remains, which marks the end of this element.
    // Closing the element itself is left to the caller, just as this method closes its own
    // children.
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<ValueHolder> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Skips the unknown child with everything nested inside it. No endElement call follows
          // in this branch.
          reader.skipRemainingElement();
        } else {
            childElementBinder.fromXml(reader, config, holder);
            // The child is closed only after its binder has read all of its contents.
            reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        // Text placed directly inside this element maps to no field, so it is either an error or
        // discarded.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        // Anything that never appeared stays null in the holder, except bytesOfAllZips, which
        // stays 0.
        return new SubIssue(holder.id, holder.directory, holder.mutationName, holder.mutationShortcut, holder.contentType, holder.bytesOfAllZips, holder.issueDate, holder.pageList, holder.sectionList);
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "ISSUE".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SubIssue value, String elementName) throws IOException {
    // A null value produces no output at all, not even an empty element.
    if(value == null) return;
    if(elementName == null) {
      writer.beginElement("ISSUE");
    } else {
      writer.beginElement(elementName);
    }
    //write attributes
    if(value.getMutationName() != null) {
      try {
        writer.attribute("mutationName", stringTypeConverter.encode(value.getMutationName()));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }
    }
    if(value.getId() != null) {
      writer.attribute("id", value.getId());
    }
    if(value.getMutationShortcut() != null) {
      writer.attribute("mutationShortcut", value.getMutationShortcut());
    }
    if(value.getIssueDate() != null) {
      try {
        writer.attribute("issueDate", dateConverter.encode(value.getIssueDate()));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }
    }
    if(value.getDirectory() != null) {
      writer.attribute("directory", value.getDirectory());
    }
    if(value.getContentType() != null) {
      writer.attribute("contentType", value.getContentType());
    }
    // Written unconditionally because the primitive cannot be null. A SubIssue read without this
    // attribute is therefore written back with bytesOfAllZips="0".
    writer.attribute("bytesOfAllZips", value.getBytesOfAllZips());
    //write elements
    if(value.getPageList() != null) {
      List<Page> pageList = value.getPageList();
      for (Page x : pageList) {
        TypeAdapter<Page> typeAdapter = config.getTypeAdapter(Page.class);
        typeAdapter.toXml(writer, config, x, "PAGE");
      }
    }
    if(value.getSectionList() != null) {
      List<Section> sectionList = value.getSectionList();
      for (Section x : sectionList) {
        TypeAdapter<Section> typeAdapter = config.getTypeAdapter(Section.class);
        typeAdapter.toXml(writer, config, x, "SECTION");
      }
    }
    writer.endElement();
  }

  /**
   * Scratch state for a single fromXml call. Values arrive in any order and are collected here,
   * because SubIssue is built only once, through its constructor, after the whole element is read.
   * A fresh holder is made per call, so separate reads share none of this state.
   */
  static class ValueHolder {
    String mutationName;

    String id;

    String mutationShortcut;

    Date issueDate;

    String directory;

    String contentType;

    long bytesOfAllZips;

    List<Page> pageList;

    List<Section> sectionList;
  }
}
