package at.apa.pdfwlclient.data.model.issue;

import java.util.Date;
import java.util.List;

/**
 * Collects parsed values until the element ends, because SubIssue is built in a single constructor
 * call.
 */
class SubIssue$$TypeAdapter$ValueHolder {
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
