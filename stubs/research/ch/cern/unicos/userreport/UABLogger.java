/*
 * Stand-in for the host framework's UABLogger, which the host that loads the plug-in provides.
 * Only the members that the plug-in calls; it hands each message on to java.util.logging.
 */
package research.ch.cern.unicos.userreport;

import java.util.logging.Logger;

/**
 * The user report logger.
 */
public class UABLogger {

   /**
    * The single logger instance.
    */
   private static final UABLogger INSTANCE = new UABLogger();

   /**
    * The logger that the messages are handed on to.
    */
   private final Logger logger = Logger.getLogger(UABLogger.class.getName());

   /**
    * @return The logger instance
    */
   public static UABLogger getLogger() {
      return INSTANCE;
   }

   /**
    * Logs an informational message.
    * @param message The message to log
    */
   public void info(String message) {
      logger.info(message);
   }
}
