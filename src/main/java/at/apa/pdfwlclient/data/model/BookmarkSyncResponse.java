/*
 * Carries the outcome of a bookmark sync: one list of bookmarks from the server, one from the
 * client, and the server's change time as a string. It can be built empty and filled through
 * setters, or filled at once by the three-argument constructor. The lists are held by reference.
 */
package at.apa.pdfwlclient.data.model;

import java.util.List;

public class BookmarkSyncResponse {
   
   List<Bookmark> serverBookmarks;
   List<Bookmark> clientBookmarks;
   String serverChangeTime;
   
   public BookmarkSyncResponse() {
   }
   
   public BookmarkSyncResponse(
         List<Bookmark> serverBookmarks,
         List<Bookmark> clientBookmarks,
         String serverChangeTime
   ) {
      this.serverBookmarks = serverBookmarks;
      this.clientBookmarks = clientBookmarks;
      this.serverChangeTime = serverChangeTime;
   }
   
   public List<Bookmark> getServerBookmarks() {
      return serverBookmarks;
   }
   
   public void setServerBookmarks(List<Bookmark> serverBookmarks) {
      this.serverBookmarks = serverBookmarks;
   }
   
   public List<Bookmark> getClientBookmarks() {
      return clientBookmarks;
   }
   
   public void setClientBookmarks(List<Bookmark> clientBookmarks) {
      this.clientBookmarks = clientBookmarks;
   }
   
   public String getServerChangeTime() {
      return serverChangeTime;
   }
   
   public void setServerChangeTime(String serverChangeTime) {
      this.serverChangeTime = serverChangeTime;
   }
   
   @Override
   public String toString() {
      // Prints the list sizes rather than their contents, so both lists must be set before this is
      // called.
      return "BookmarkSyncResponse" +
            "{serverBookmarks size=" + serverBookmarks.size() +
            ", clientBookmarks size=" + clientBookmarks.size() +
            ", serverChangeTime='" + serverChangeTime + '\'' +
            '}';
   }
}
