package at.apa.pdfwlclient.data.model.issue;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;

import java.io.IOException;
import java.util.ArrayList;

class SubIssue$$TypeAdapter$8 implements ChildElementBinder<SubIssue$$TypeAdapter$ValueHolder> {
  final SubIssue$$TypeAdapter adapter;

  SubIssue$$TypeAdapter$8(SubIssue$$TypeAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Runs once per PAGE child, appending in document order. The list is created on first use, so
   * with no PAGE children pageList stays null, not empty.
   */
  @Override
  public void fromXml(XmlReader reader, TikXmlConfig config,
      SubIssue$$TypeAdapter$ValueHolder holder) throws IOException {
    if (holder.pageList == null) {
      holder.pageList = new ArrayList<Page>();
    }
    holder.pageList.add(config.getTypeAdapter(Page.class).fromXml(reader, config));
  }
}
