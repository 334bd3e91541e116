package at.apa.pdfwlclient.data.model.issue;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;

import java.io.IOException;
import java.util.ArrayList;

class SubIssue$$TypeAdapter$9 implements ChildElementBinder<SubIssue$$TypeAdapter$ValueHolder> {
  final SubIssue$$TypeAdapter adapter;

  SubIssue$$TypeAdapter$9(SubIssue$$TypeAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Runs once per SECTION child, in document order. With no SECTION children, sectionList stays
   * null rather than empty.
   */
  @Override
  public void fromXml(XmlReader reader, TikXmlConfig config,
      SubIssue$$TypeAdapter$ValueHolder holder) throws IOException {
    if (holder.sectionList == null) {
      holder.sectionList = new ArrayList<Section>();
    }
    holder.sectionList.add(config.getTypeAdapter(Section.class).fromXml(reader, config));
  }
}
