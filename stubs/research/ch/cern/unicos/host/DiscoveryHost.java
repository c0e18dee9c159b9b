/*
 * Stand-in for the host that loads the plug-in: it does the host's part and no more, creating the
 * plug-in's @Named classes with Spring and calling the discovery on a folder.
 */
package research.ch.cern.unicos.host;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.plugins.multirunner.commons.domain.IUnicosApplication;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.UnicosApplicationDiscoveryService;

/**
 * Runs the discovery on the folder given as the first argument.
 */
public class DiscoveryHost {

   /**
    * Prints one line per application found in the folder, or one line saying that it could not be searched.
    * @param args The folder to search
    */
   public static void main(String[] args) {
      try (AnnotationConfigApplicationContext context =
                 new AnnotationConfigApplicationContext("research.ch.cern.unicos.plugins.multirunner")) {
         final Optional<List<IUnicosApplication>> applications =
               context.getBean(UnicosApplicationDiscoveryService.class).findApplications(args[0]);
         if (applications.isEmpty()) {
            System.out.println("The folder '" + args[0] + "' could not be searched");
            return;
         }
         applications.get().forEach(application -> System.out.println(application.convertToProjectData()));
      }
   }
}
