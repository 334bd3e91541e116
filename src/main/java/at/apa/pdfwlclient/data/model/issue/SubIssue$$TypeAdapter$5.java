package at.apa.pdfwlclient.data.model.issue;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;

import java.io.IOException;

class SubIssue$$TypeAdapter$5 implements AttributeBinder<SubIssue$$TypeAdapter$ValueHolder> {
  final SubIssue$$TypeAdapter adapter;

  SubIssue$$TypeAdapter$5(SubIssue$$TypeAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Stores the raw attribute text; a repeated attribute overwrites the earlier value.
   */
  @Override
  public void fromXml(XmlReader reader, TikXmlConfig config,
      SubIssue$$TypeAdapter$ValueHolder holder) throws IOException {
    holder.directory = reader.nextAttributeValue();
  }
}
