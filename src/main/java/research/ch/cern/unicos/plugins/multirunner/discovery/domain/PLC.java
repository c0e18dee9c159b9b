/*
 * Immutable pair of frontend type and model, fixed at construction.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

public class PLC {

   private final FrontendType frontendType;

   /**
    * Model text from the application XML; empty when not found.
    */
   private final String model;

   public PLC(FrontendType frontendType,
              String model) {
      this.frontendType = frontendType;
      this.model = model;
   }

   public FrontendType getFrontendType() {
      return frontendType;
   }

   public String getModel() {
      return model;
   }
}
