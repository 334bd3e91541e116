package at.apa.pdfwlclient.data.model.issue;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;

import java.io.IOException;

class SubIssue$$TypeAdapter$7 implements AttributeBinder<SubIssue$$TypeAdapter$ValueHolder> {
  final SubIssue$$TypeAdapter adapter;

  SubIssue$$TypeAdapter$7(SubIssue$$TypeAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Read as a long. When the attribute is absent, the holder keeps 0 and the constructor receives
   * 0.
   */
  @Override
  public void fromXml(XmlReader reader, TikXmlConfig config,
      SubIssue$$TypeAdapter$ValueHolder holder) throws IOException {
    holder.bytesOfAllZips = reader.nextAttributeValueAsLong();
  }
}
