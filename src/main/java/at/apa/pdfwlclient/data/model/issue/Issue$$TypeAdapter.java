/*
 * Turns an ISSUES element into an Issue object and back, using TikXml. Parsing reads the element's
 * attributes first, then loops over its children until neither an element nor text is left. Each
 * attribute or child is passed by name to a binder registered in the constructor. ISSUE children
 * go to the SubIssue adapter taken from the config and are collected into subIssueList. Writing
 * mirrors this, emitting bytesOfAllZips and one ISSUE element per sub issue.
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
 * Reads and writes Issue as XML: the root of an issue file, whose ISSUE children become the sub
 * issues. The issue's id is not read here; IssueParser sets it.
 */
public class Issue$$TypeAdapter implements TypeAdapter<Issue> {

  /**
   * Binders keyed by the exact XML name; the constructor fills both maps once, and fromXml only
   * reads them.
   */
  private Map<String, AttributeBinder<Issue>> attributeBinders = new HashMap<String, AttributeBinder<Issue>>();

  private Map<String, ChildElementBinder<Issue>> childElementBinders = new HashMap<String, ChildElementBinder<Issue>>();

  public Issue$$TypeAdapter() {
    attributeBinders.put("bytesOfAllZips", new AttributeBinder<Issue>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Issue value) throws IOException {
        value.bytesOfAllZips = reader.nextAttributeValueAsLong();
      }
    });
    childElementBinders.put("ISSUE", new ChildElementBinder<Issue>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Issue value) throws IOException {
        // The list is created on the first ISSUE child, so an issue without any ISSUE children
        // keeps subIssueList null.
        if (value.subIssueList == null) {
          value.subIssueList = new ArrayList<SubIssue>();
        }
        value.subIssueList.add(config.getTypeAdapter(SubIssue.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public Issue fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Issue value = new Issue();
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Issue> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // Unknown attributes throw only when the config asks for it, and names starting with xmlns
        // never do; otherwise the value is skipped so the reader can move on to the next
        // attribute.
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
        ChildElementBinder<Issue> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // The unknown child is skipped to its end here, so no endElement follows on this branch,
          // unlike the bound one.
          reader.skipRemainingElement();
        } else {
          childElementBinder.fromXml(reader, config, value);
          // The binder leaves the reader inside the child, so its end tag is closed here before
          // the loop looks for the next sibling.
          reader.endElement();
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        // No children or text remain; the end tag of the ISSUES element itself is left for the
        // caller to close.
        return value;
      }
    }
  }

  /**
   * Writes the object as xml. If {@code elementName} is null the element is named "ISSUES".
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Issue value, String elementName) throws IOException {
    // A null issue writes nothing, not even an empty element.
    if(value == null) return;
    // bytesOfAllZips is a primitive long and so is always written, even when zero; the id is not
    // written at all.
    writer.beginElement(elementName == null ? "ISSUES" : elementName);
    //write attributes
    writer.attribute("bytesOfAllZips", value.bytesOfAllZips);
    //write elements
    if(value.subIssueList != null) {
      // Each sub issue is written as an ISSUE element, the same name the ISSUE binder reads, so
      // written output parses back into subIssueList.
      for (SubIssue x : value.subIssueList) {
        config.getTypeAdapter(SubIssue.class).toXml(writer, config, x, "ISSUE");
      }
    }
    writer.endElement();
  }
}
