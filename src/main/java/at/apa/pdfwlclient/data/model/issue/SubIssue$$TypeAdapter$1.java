package at.apa.pdfwlclient.data.model.issue;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;

import java.io.IOException;

class SubIssue$$TypeAdapter$1 implements AttributeBinder<SubIssue$$TypeAdapter$ValueHolder> {
  final SubIssue$$TypeAdapter adapter;

  SubIssue$$TypeAdapter$1(SubIssue$$TypeAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Decodes through the adapter's shared StringTypeConverter. TypeConverterNotFoundException
   * passes through unchanged; any other failure is wrapped so callers only see IOException.
   */
  @Override
  public void fromXml(XmlReader reader, TikXmlConfig config,
      SubIssue$$TypeAdapter$ValueHolder holder) throws IOException {
    try {
      holder.mutationName = adapter.stringTypeConverter.decode(reader.nextAttributeValue());
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }
  }
}
