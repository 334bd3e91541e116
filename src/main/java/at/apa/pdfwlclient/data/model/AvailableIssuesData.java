/*
 * Holds the known issues as a Vector of Mutation objects, each of which can carry one level of
 * sub-mutations, and turns them into ShelfIssue objects. getShelfIssues walks the top-level
 * mutations in order and copies each one and its sub-mutations through the same field mapping,
 * nesting the sub-issues under their parent. The lookup methods scan the same structure by issue
 * id; they differ in whether a hit on a sub-mutation returns the sub-mutation itself or its
 * parent. Mutations can be appended, prepended, replaced or cleared, and the getter and setter
 * share the Vector by reference.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AvailableIssuesData implements Serializable {
   
   public static final String TAG = AvailableIssuesData.class.getName();
   private static final long serialVersionUID = 8918905422327609287L;
   
   private Vector<Mutation> mutations = new Vector<Mutation>();
   
   /**
    * Converts the mutation to a shelf issue, including its sub-mutations
    * @return ArrayList<ShelfIssue> list of shelf issues
    */
   public ArrayList<ShelfIssue> getShelfIssues() {
      ArrayList<ShelfIssue> shelfIssuesTmp = new ArrayList<ShelfIssue>();
      
      // The result has one entry per top-level mutation, in the same order; sub-mutations appear
      // only nested under their parent, never as entries of their own, and their own sub-mutations
      // are not read.
      for (Mutation mutation : mutations) {
         // Create main issue
         ShelfIssue mainShelfIssue = new ShelfIssue();
         mutationToShelfIssue(mutation, mainShelfIssue);
         
         // Create all sub-issues
         List<ShelfIssue> innerIssues = new ArrayList<ShelfIssue>();
         for (Mutation innerMutation : mutation.getSubMutations()) {
            ShelfIssue innerShelfIssue = new ShelfIssue();
            mutationToShelfIssue(innerMutation, innerShelfIssue);
            innerIssues.add(innerShelfIssue);
         }
         
         // Set the main sub-mutations
         mainShelfIssue.setSubMutations(innerIssues);
         shelfIssuesTmp.add(mainShelfIssue);
      }
      return shelfIssuesTmp;
   }
   
   /**
    * Copies the fields one to one into the given ShelfIssue, so main issues and sub-issues carry
    * the same set of values; a value that should reach the shelf has to be mapped here.
    */
   private void mutationToShelfIssue(Mutation mutation, ShelfIssue shelfIssue) {
      shelfIssue.setIssueId(mutation.getIssueId());
      shelfIssue.setMutationName(mutation.getName());
      shelfIssue.setMutationShortcut(mutation.getShortcut());
      shelfIssue.setThumbnailUrl(mutation.getFirstPageThumbnailUrl());
      shelfIssue.setDate(mutation.getDate());
      shelfIssue.setBytesOfAllZips(mutation.getBytesOfAllZips());
      shelfIssue.setAlreadyPurchased(mutation.isAlreadyPurchased());
      shelfIssue.setShowUpdateFlag(mutation.isUpdateFlag());
      shelfIssue.setHasMoreThanOneSubmutation(mutation.hasSubmutations());
      shelfIssue.setBanderoleUrl(mutation.getBanderoleUrl());
      shelfIssue.setPreviousIssueIDs(mutation.getPreviousIssuIDs());
      shelfIssue.setFlags(mutation.getFlags());
      shelfIssue.setWidth(mutation.getWidth());
      shelfIssue.setHeight(mutation.getHeight());
   }
   
   public Vector<Mutation> getMutations() {
      return mutations;
   }
   
   public Mutation getFirstMutation() {
      // Returns null both for a null Vector and for an empty one, so callers need only one null
      // check.
      if (mutations != null && !this.mutations.isEmpty()) {
         return mutations.get(0);
      }
      return null;
   }
   
   /**
    * Returns a Vector of mutations that contains all but the first mutation
    */
   public Vector<Mutation> getMutationsWithoutFirstMutation() {
      // Working on a copy leaves the held Vector intact: for [A, B, C] the result is [B, C], and
      // an empty Vector yields an empty copy. The copy holds the same Mutation references.
      Vector<Mutation> mutationsCopy = new Vector<Mutation>();
      mutationsCopy.addAll(this.mutations);
      
      if (!mutationsCopy.isEmpty()) {
         mutationsCopy.remove(0);
      }
      return mutationsCopy;
   }
   
   public void setMutations(Vector<Mutation> mutations) {
      this.mutations = mutations;
   }
   
   public void addMutation(Mutation mutation) {
      mutations.add(mutation);
   }
   
   public void addMutations(Vector<Mutation> newMutations) {
      mutations.addAll(newMutations);
   }
   
   /**
    * Appends at the end, exactly as addMutations does.
    */
   public void addMutationsForContinousShelf(Vector<Mutation> newMutations) {
      mutations.addAll(newMutations);
   }
   
   public void addMutationsForContinousShelfAtBeginningOfVector(Vector<Mutation> newMutations) {
      // Inserting at index 0 keeps the new batch in its own order ahead of the existing entries:
      // with [C, D] held and [A, B] passed, the result is [A, B, C, D].
      mutations.addAll(0, newMutations);
   }
   
   public void clearMutations() {
      mutations.clear();
   }
   
   /**
    * Only top-level issue ids are compared, so an id that belongs to a sub-mutation gives null
    * here.
    */
   public Mutation getMutation(String issueId) {
      for (Mutation mutation : mutations) {
         if (mutation.getIssueId().equals(issueId)) {
            return mutation;
         }
      }
      return null;
   }
   
   /**
    * Returns a Mutation. If the issueId has been found in a submutation, the respective submutation is returned.
    * @return Mutation
    */
   public Mutation getDistinctMutation(String issueId) {
      // Each top-level mutation is checked before its sub-mutations, then the next top-level one.
      // With parent M1 holding sub-mutation S1 of id 42, this returns S1, while
      // getMutationOrSubMutation returns M1.
      for (Mutation mutation : mutations) {
         if (mutation.getIssueId().equals(issueId)) {
            return mutation;
         }
         
         for (Mutation subMutation : mutation.getSubMutations()) {
            if (subMutation.getIssueId().equals(issueId)) {
               return subMutation;
            }
         }
      }
      
      return null;
   }
   
   /**
    * Returns a Mutation. If the issueId has been found in a submutation, the respective mutation is returned.
    * @return Mutation
    */
   public Mutation getMutationOrSubMutation(String issueId) {
      for (Mutation mutation : mutations) {
         if (mutation.getIssueId().equals(issueId)) {
            return mutation;
         }
         
         for (Mutation subMutation : mutation.getSubMutations()) {
            if (subMutation.getIssueId().equals(issueId)) {
               return mutation;
            }
         }
      }
      
      return null;
   }

   @Override
   public String toString() {
       return "AvailableIssuesData{ mutations=" + this.mutations + "}";
   }
}
