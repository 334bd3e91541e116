/*
 * Holds the state a page viewer reads: the issue, page image and thumbnail files, a page count and
 * index, the shown left and right pages, and two-slot arrays of neighbour pages for the previous
 * and next swipe targets. setSelectedPage in single mode and setSelectedDoublePage both start by
 * replacing previousPage and nextPage with fresh empty two-element arrays. They then scan the
 * issue's sub-issue list for the selected page, which yields its position inside its sub-issue and
 * that sub-issue's index. From those two numbers they choose neighbours, reaching into the
 * adjacent sub-issue at its edges. The issue field must be set before either selection call,
 * because both scans read its sub-issue list.
 */
package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.jpgreader.page.PageMode;

import timber.log.Timber;

import java.io.File;

/**
 * Das Datenmodell für alle Viewer Arten.
 *
 * Enthält alle relevanten im Viewer gebrauchten Datenstrukturen als Model
 */
public class JPGViewerDataSource {
    /**
     * Read by every selection method; it must be set before setSelectedPage or
     * setSelectedDoublePage is called.
     */
    public Issue issue;
    public File[] pageImageFiles;
    public File[] pageThumbnails;

    /**
     * Slot 0 holds the earlier page and slot 1 the later one; in single-page mode both slots hold
     * the same page, and a slot stays null when no neighbour was found.
     */
    private Page[] nextPage, previousPage;
    /**
     * selectedLeftPage is also what getSelectedPage returns, and it holds the page in single-page
     * mode.
     */
    private Page selectedLeftPage, selectedRightPage;

    private PageMode pageSelected;
    /**
     * Page count kept apart from issue.getNumberOfPages(); it changes only through
     * setNumberOfPages and addNumberOfPages.
     */
    int mNumberOfPages;
    private final String TAG = "ViewerDataSource";
    /**
     * Moves by exactly one per increment or decrement call with no bounds check, so it can go
     * below zero or past the page count.
     */
    int pageIndex = 0;
    boolean doublePage;

    /**
     * FLag ob Single oder Double Page - Linke oder Rechte Seite
     * @param nextPageNumner
     * @param doublePage
     */
    public void setLeftRightFlag(int nextPageNumner, boolean doublePage){

        // Double-page mode wins regardless of the page number.
        if(doublePage){
            setPageSelected(PageMode.DOUBLE_PAGE);
        }else{

            // Even numbers map to the right page and odd ones to the left, e.g. 4 gives RIGHT_PAGE
            // and 7 gives LEFT_PAGE; a negative odd number leaves -1 here and also lands in the
            // left branch.
            if( nextPageNumner%2==0){
                setPageSelected( PageMode.RIGHT_PAGE);
                Timber.i("***Page Selected*** = " + "Right Page");
            }
            else if(nextPageNumner%2!=0){
                setPageSelected( PageMode.LEFT_PAGE);
                Timber.i("***Page Selected*** = " + "Left Page");

            }

        }
    }

    public int getNumberOfPages() {
        return mNumberOfPages;
    }

    public void setNumberOfPages(int numberOfPages) {
        mNumberOfPages = numberOfPages;
    }

    public void addNumberOfPages(int addNumberOfPages) {
        // A negative argument lowers the count; the int sum wraps on overflow.
        mNumberOfPages = mNumberOfPages+ addNumberOfPages;
    }

    public int incrementPageIndex() {
        // The log shows the index before the change, while the return value is the index after it.
        Timber.i("Page Index: " + pageIndex);
        pageIndex++;
        return pageIndex;
    }

    public int decrementPageIndex() {
        Timber.i("Page Index: " + pageIndex);
        pageIndex--;
        return pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the left page, the same value as getSelectedLeftPage.
     */
    public Page getSelectedPage() {
        return selectedLeftPage;
    }

    public Page getSelectedRightPage() {
        return selectedRightPage;
    }

    public Page getSelectedLeftPage() {
        return selectedLeftPage;
    }

    public void setSelectedRightPage(Page selectedPage) {
        this.selectedRightPage = selectedPage;
    }


    /**
     * Doppel Seiten Viewer.
     * Setzt für den Viewer alle Seiten Parameter
     * @param leftPage Links
     * @param swipeRightPage Rechts
     * @param pageNumberTotal Seiten Nummer
     */
    public void setSelectedDoublePage(Page leftPage, Page swipeRightPage, int pageNumberTotal){
        // Passes false, so the double-tap branches below are skipped.
        setSelectedDoublePage(leftPage, swipeRightPage, pageNumberTotal,false);
    }

    /**
     * Doppel Seiten Viewer.
     * Setzt für den Viewer alle Seiten Parameter
     * @param leftPage Linke Seite
     * @param swipeRightPage Rechte
     * @param pageNumberTotal Seiten Nummer
     */
    public void setSelectedDoublePage(Page leftPage, Page swipeRightPage, int pageNumberTotal, boolean swipeRightPageSelected){
        // The caller's pages are stored first; the neighbour logic below may overwrite either one.
        selectedLeftPage =leftPage;
        selectedRightPage =swipeRightPage;
        // The arrays are reset before the null check, so if both pages are null they stay empty.
        previousPage = new Page[2];
        nextPage = new Page[2];

        if(leftPage!=null || swipeRightPage!=null) {
            Page selectedPage;
            // The left page is preferred as the anchor for the search.
            if (leftPage != null)
                selectedPage = leftPage;
            else
                selectedPage = swipeRightPage;

            // The owning sub-issue comes from the page itself, not from the scan below.
            SubIssue selectedSubIssue = selectedPage.getSubIssue();
            SubIssue nextSubIssue = null;
            SubIssue previousSubIssue = null;
            // Unterausgaben durchlaufen und die ausgewählte erkennen.
            boolean unterausgabeGefunden = false;
            int unterasugabenIndex = 0;
            int selectedPageTotalIndex = 0;
            // A page matches only when its number, owning sub-issue and page XML all agree; if
            // nothing matches, unterasugabenIndex ends at the list size and selectedPageTotalIndex
            // at the last sub-issue's page count.
            for (SubIssue unterausgabe : issue.getSubIssueList()) {
                // Reset per sub-issue, so the value is the position inside the sub-issue, not
                // across the whole issue.
                selectedPageTotalIndex = 0;
                for (Page p : unterausgabe.getPageList()) {

                    if (p.getNumber().equals(selectedPage.getNumber()) && selectedPage.getSubIssue().equals(unterausgabe) && p.getPageXml().equals(selectedPage.getPageXml())) {
                        unterausgabeGefunden = true;
                        break;  // Gesuchte gefunden.
                    }
                    selectedPageTotalIndex++;
                }
                if (unterausgabeGefunden)
                    break;
                unterasugabenIndex++;
            }

            // nächste Unterausgabe
            final int nextSubIssuePosition = unterasugabenIndex + 1;
            if (nextSubIssuePosition <= issue.getSubIssueList().size() - 1) {
                nextSubIssue = issue.getSubIssueList().get(nextSubIssuePosition);
            }
            // vorherige Unterausgabe.
            final int previousSubIssuePosition = unterasugabenIndex - 1;
            if (previousSubIssuePosition >= 0) {
                previousSubIssue = issue.getSubIssueList().get(previousSubIssuePosition);
            }
            // Die Selektierte Page liegt in der UnterAusgabe.
            // Jetzt die Nachbarn auslesen und entscheiden wie viele Seiten Single oder Double auszugeben.
            if (selectedSubIssue != null) {

                // Pages pair as position 0 alone, then (1,2), (3,4) and so on, so an odd position
                // is the left half of a pair; e.g. position 3 in a four-page sub-issue gives r =
                // 4, which is past the end, so the first page of the next sub-issue becomes the
                // right page.
                if (selectedPageTotalIndex > 0 && selectedPageTotalIndex % 2 > 0) {  // default: rechte Seite
                    int r = selectedPageTotalIndex + 1;
                    if (r <= selectedSubIssue.getPageList().size() - 1)
                        this.selectedRightPage = selectedSubIssue.getPageList().get(r);
                    else if (nextSubIssue != null) {
                        this.selectedRightPage = nextSubIssue.getPageList().get(0);
                    }
                }

                // An even position above zero is the right half of a pair, so its left partner is
                // the page before it, e.g. position 4 gives page 3.
                if (selectedPageTotalIndex > 0 && selectedPageTotalIndex % 2 == 0 && selectedPageTotalIndex <= selectedSubIssue.getPageList().size() - 1) {
                    if (selectedPageTotalIndex == 0)
                        this.selectedLeftPage = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 1);
                    else
                        this.selectedLeftPage = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 1);
                }

                // Double Tap auf linke Seite
                if ((selectedPageTotalIndex % 2 == 0) && swipeRightPageSelected && previousSubIssue != null) {
                    if (selectedPageTotalIndex == 0)
                        this.selectedLeftPage = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 1);
                    else
                        this.selectedLeftPage = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 1);
                }


                // Both helpers fill the arrays created at the start of this method.
                setDoublePreviousPage(selectedPageTotalIndex, unterasugabenIndex, selectedSubIssue, previousSubIssue, swipeRightPageSelected);
                setDoubleNextPage(selectedPageTotalIndex, unterasugabenIndex, selectedSubIssue, nextSubIssue, swipeRightPageSelected);
            }
        }
    }


    /**
     * Eintrag in der vorherigen Seite für den Viewer
     * @param selectedPageTotalIndex aktueller index
     * @param unterasugabenIndex Unter ausgabe
     * @param selectedSubIssue Aktuelle ausgabe
     * @param previousSubIssue vorherige Ausgabe
     * @param doubleTap Doppel Tab ?
     */
    private void setDoublePreviousPage(int selectedPageTotalIndex, int unterasugabenIndex, SubIssue selectedSubIssue, SubIssue previousSubIssue, boolean doubleTap) {
        // Past position 2 the previous pair lies in the same sub-issue: e.g. position 5 gives
        // pages 3 and 4, and position 6 with a double tap (showing 5 and 6) gives 3 and 4 as well.
        if (selectedPageTotalIndex > 2) {
            if(doubleTap && selectedPageTotalIndex-3>0){
                this.previousPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex-3);
                this.previousPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex-2);
            }else {
                this.previousPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 1);
                if ((selectedPageTotalIndex - 2) > 0) {
                    this.previousPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 2);
                }
            }
        } else if (unterasugabenIndex > 0) {
            if (previousSubIssue != null) {
                // Seite 0 ist erste Seite in der UnterAusgabe.
                if (selectedPageTotalIndex == 1 || (selectedPageTotalIndex == 2 && doubleTap)) {  // Seite1/2 ist erste Seite in der UnterAusgabe nach dem Cover
                    this.previousPage[0] = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 1);
                    this.previousPage[1] = selectedSubIssue.getPageList().get(0);
                } else {
                    // Übernehme die letzten beiden Einträge aus der vorherigen Unterausgabe.
                    this.previousPage[1] = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 2);
                    this.previousPage[0] = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 3);
                }
            }
        } else if(selectedPageTotalIndex > 0){
            if(doubleTap && selectedPageTotalIndex-3>0){
                this.previousPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex-3);
                this.previousPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex-2);
            }else {
                this.previousPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 1);
                if ((selectedPageTotalIndex - 2) > 0) {
                    this.previousPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 2);
                }
            }
        }
    }


    /**
     *
     * @param selectedPageTotalIndex index der angezeigten seite
     * @param unterasugabenIndex unter ausgabe index
     * @param selectedSubIssue angezeigte Ausgabe
     * @param nextSubIssue nächsrte Ausgabe
     * @param doubleTap double tab ?
     */
    private void setDoubleNextPage(int selectedPageTotalIndex, int unterasugabenIndex, SubIssue selectedSubIssue, SubIssue nextSubIssue, boolean doubleTap) {
        // Compares the position inside the sub-issue with the page count of the whole issue; at or
        // past the issue's last index no next pages are set.
        if (selectedPageTotalIndex < this.issue.getNumberOfPages()-1) {
            // Within the last three positions of a sub-issue that is not the last one, the next
            // pair may cross into the next sub-issue.
            if (selectedPageTotalIndex >= selectedSubIssue.getPageList().size()-3  && unterasugabenIndex < this.issue.getSubIssueList().size() - 1) {
                if (nextSubIssue != null) {
                    // Position 0 or a double tap means the shown pair ends at this page, so the
                    // next pair starts at position + 1.
                    if (selectedPageTotalIndex == 0 || doubleTap) {
                        // Second-to-last page: the next pair is the last page here plus the next
                        // sub-issue's page 0; at the very last page both come from the next
                        // sub-issue.
                        if (selectedPageTotalIndex==selectedSubIssue.getPageList().size()-2) {
                            this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 1);
                            this.nextPage[1] = nextSubIssue.getPageList().get(0);
                        } else if (selectedPageTotalIndex==selectedSubIssue.getPageList().size()-3) {
                            this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 1);
                            this.nextPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 2);
                        } else {
                            this.nextPage[0] = nextSubIssue.getPageList().get(0);
                            this.nextPage[1] = nextSubIssue.getPageList().get(1);
                        }
                    } else{
                        // Without a double tap the shown pair is (position, position + 1), so the
                        // next pair starts two ahead: e.g. position size - 3 gives the last page
                        // plus the next sub-issue's page 0.
                        if (selectedPageTotalIndex==selectedSubIssue.getPageList().size()-3) {
                            this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 2);
                            this.nextPage[1] = nextSubIssue.getPageList().get(0);
                        } else {
                            // Otherwise pages 1 and 2 of the next sub-issue are used, each only if
                            // that sub-issue is long enough.
                            if(nextSubIssue.getPageList().size()>1) this.nextPage[0] = nextSubIssue.getPageList().get(1); //Seite 0 ist Leer.
                            if(nextSubIssue.getPageList().size()>2) this.nextPage[1] = nextSubIssue.getPageList().get(2);
                        }
                    }
                }
            }else if (selectedPageTotalIndex == 0 || doubleTap) {
                // Away from the sub-issue end the next pair is simply position + 1 and + 2; near
                // the end of the last sub-issue each slot is filled only if its page exists.
                if (selectedPageTotalIndex < selectedSubIssue.getPageList().size()-3) {
                    this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 1);
                    this.nextPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 2);
                }else {
                    if((selectedPageTotalIndex+1)<=selectedSubIssue.getPageList().size()-1) {
                        // sicherstellen dass es noch Seiten in dieser Ausgabe gibt.
                        this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex+1);
                    }
                    if((selectedPageTotalIndex+2)<=selectedSubIssue.getPageList().size()-1){
                        this.nextPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex+2);
                    }
                }
            } else {
                // The shown pair is (position, position + 1), so the next pair is + 2 and + 3,
                // each bounds-checked; e.g. position 3 in a ten-page sub-issue gives pages 5 and
                // 6.
                if (selectedPageTotalIndex+2 <= selectedSubIssue.getPageList().size() - 1) {
                    // sicherstellen dass es noch Seiten in dieser Ausgabe gibt.
                    this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 2);
                }
                if(selectedPageTotalIndex+3 <= selectedSubIssue.getPageList().size() - 1){
                    this.nextPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 3);
                }
            }
        }
    }

    /**
     * Einzelseiten Viewer.
     * Setzt die ausgewählte Seite sowie die vorherige und nächste Seite.
     *
     * @param selectedPage ausgewählte Seite
     * @param pageNumberTotal Seiten Index über die gesamte Ausgabe
     */
    private void setSelectedSinglePage(Page selectedPage, int pageNumberTotal) {
        // Unlike the double-page scan, pages here match by id only.
        selectedLeftPage = selectedPage;
        SubIssue selectedSubIssue = selectedPage.getSubIssue();
        SubIssue nextSubIssue = null;
        SubIssue previousSubIssue = null;
        // Unterausgaben durchlaufen und die ausgewählte erkennen.
        boolean unterausgabeGefunden = false;
        int unterasugabenIndex = 0;
        int selectedPageTotalIndex = 0;
        for (SubIssue unterausgabe : issue.getSubIssueList()) {
            selectedPageTotalIndex = 0;
            for (Page p : unterausgabe.getPageList()) {

                if (p.getId().equals(selectedPage.getId())) {
                    unterausgabeGefunden = true;
                    break;  // Gesuchte gefunden.
                }
                selectedPageTotalIndex++;
            }
            if (unterausgabeGefunden)
                break;
            unterasugabenIndex++;
        }
        Timber.i("####### setSelectedSinglePage: pageNumberTotal: " + selectedPageTotalIndex);
        Timber.i("####### setSelectedSinglePage: subIssueIndex: " + unterasugabenIndex);
        Timber.i("####### setSelectedSinglePage: pageIndex: " + pageNumberTotal);
        if (selectedSubIssue.getPageList() != null)
            Timber.i("####### setSelectedSinglePage: selectedSubIssue.getPageList().size(): " + selectedSubIssue.getPageList().size());
        Timber.i("####### setSelectedSinglePage: page-Number: " + selectedPage.getNumber());
        Timber.i("####### setSelectedSinglePage: ID: " + selectedPage.getId());
        Timber.i("####### setSelectedSinglePage: Owner: " + selectedPage.getSubIssue().getId());

        if (selectedSubIssue != null) {
            // pageNumberTotal counts across the whole issue; a previous page exists only when it
            // is above zero.
            if (pageNumberTotal > 0) {
                // In a later sub-issue, position 0 steps back to the last page of the previous
                // sub-issue; any other position uses the page before it.
                if (unterasugabenIndex > 0) {
                    // Seite 0 ist erste Seite in der UnterAusgabe.
                    if (selectedPageTotalIndex == 0) {
                        // vorherige Unterausgabe.
                        previousSubIssue = issue.getSubIssueList().get(unterasugabenIndex - 1);
                        if (previousSubIssue != null) {
                            this.previousPage[1] = previousSubIssue.getPageList().get(previousSubIssue.getPageList().size() - 1);
                            this.previousPage[0] = this.previousPage[1];
                        }
                    } else {
                        // Seite ist eine beliebige Seite in der UnterAusgabe.
                        this.previousPage[1] = selectedSubIssue.getPageList().get(selectedPageTotalIndex - 1);
                        this.previousPage[0] = this.previousPage[1];
                    }
                } else {
                    // In the first sub-issue the issue-wide index equals the local position, so it
                    // indexes the page list directly, e.g. pageNumberTotal 3 gives the page at
                    // position 2.
                    this.previousPage[1] = selectedSubIssue.getPageList().get(pageNumberTotal - 1);
                    this.previousPage[0] = this.previousPage[1];
                }
                Timber.i("####### setSelectedSinglePage: previousPage: " + this.previousPage[0].getId());
            }
            // No next page is set for the last page of the issue.
            if (pageNumberTotal < this.issue.getNumberOfPages()-1) {
                // While the page is before the end of the first sub-issue, pageNumberTotal + 1 is
                // used as the local index, e.g. with eight pages in the first sub-issue, total 5
                // gives position 6.
                if (pageNumberTotal < this.issue.getSubIssueList().get(0).getPageList().size() - 1) {
                    // Seite liegt noch in der ersten Unterausgabe.
                    this.nextPage[0] = selectedSubIssue.getPageList().get(pageNumberTotal + 1);
                    this.nextPage[1] = this.nextPage[0];
                } else {
                    // The last page of a sub-issue continues with page 0 of the next sub-issue
                    // when one exists.
                    if (selectedPageTotalIndex == selectedSubIssue.getPageList().size() - 1) {
                        // nächste Unterausgabe
                        if((unterasugabenIndex+1)<issue.getSubIssueList().size()) {
                            nextSubIssue = issue.getSubIssueList().get(unterasugabenIndex + 1);
                            if (nextSubIssue != null) {
                                this.nextPage[0] = nextSubIssue.getPageList().get(0);
                                this.nextPage[1] = this.nextPage[0];
                            }
                        }else{
                            this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex+ 1);
                            this.nextPage[1] = this.nextPage[0];
                        }
                    } else {
                        // Any other position continues with the next page in the same sub-issue.
                        this.nextPage[0] = selectedSubIssue.getPageList().get(selectedPageTotalIndex + 1);
                        this.nextPage[1] = this.nextPage[0];
                    }
                }
                // nextPage[0] can still be null here when no next sub-issue was found.
                if ( this.nextPage[0]!=null) {
                    Timber.i("####### setSelectedSinglePage: nextPage: " + this.nextPage[0].getId());
                }
            }
        }
    }


    /**
     * Resets both neighbour arrays; with single false they stay empty and the selected pages are
     * left unchanged.
     */
    public void setSelectedPage(Page selectedPage, int pageNumberTotal, boolean single) {
        previousPage = new Page[2];
        nextPage = new Page[2];
        if (single)
            setSelectedSinglePage(selectedPage, pageNumberTotal);
    }



    /**
     * Returns the field itself, so writes by the caller change this object's state.
     */
    public Page[] getNextPage() {
        return nextPage;
    }

    /**
     * A later selection call replaces whatever array is set here.
     */
    public void setNextPage(Page[] nextPage) {
        this.nextPage = nextPage;
    }

    public Page[] getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(Page[] previousPage) {
        this.previousPage = previousPage;
    }

    public void setPageSelected(PageMode pageSelected) {
        this.pageSelected = pageSelected;
    }

    public PageMode getPageSelected(){
        return pageSelected;
    }

}
