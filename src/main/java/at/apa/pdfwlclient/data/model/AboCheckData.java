/*
 * Holds the result of an abo check as a serializable pair: a validity flag that starts false and
 * an error message that starts as an empty string until a setter runs.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class AboCheckData implements Serializable {
   
   private static final long serialVersionUID = 7001985762221166425L;
   
   private boolean aboValid = false;
   private String errorMessage = "";
   
   public boolean isAboValid() {
      return aboValid;
   }
   
   public void setAboValid(boolean aboValid) {
      this.aboValid = aboValid;
   }
   
   public String getErrorMessage() {
      return errorMessage;
   }
   
   public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
   }
}
