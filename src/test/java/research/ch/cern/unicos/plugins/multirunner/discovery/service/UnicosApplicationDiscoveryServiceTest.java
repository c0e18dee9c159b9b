/*
 * Starts the plug-in's Spring context as the host does, runs the discovery on a temporary tree
 * holding two applications, and checks the names found, the Found message logged for each, and the
 * empty result for a folder that does not exist.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static research.ch.cern.unicos.plugins.multirunner.discovery.domain.UnicosApplicationTest.APPLICATION_XML;
import static research.ch.cern.unicos.plugins.multirunner.discovery.domain.UnicosApplicationTest.writeApplication;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.plugins.multirunner.commons.domain.IUnicosApplication;

class UnicosApplicationDiscoveryServiceTest {

   @Test
   void findsEachApplicationAndLogsIt(@TempDir Path root) throws IOException {
      writeApplication(root.resolve("A"), APPLICATION_XML);
      // The second application sits two levels deeper and has its own name, so finding both shows
      // that the search descends into subfolders.
      writeApplication(root.resolve("x/y/B"), APPLICATION_XML.replace("App1", "App2"));

      final List<String> logged = new ArrayList<>();
      final Handler handler = new Handler() {
         @Override
         public void publish(LogRecord logRecord) {
            if (logRecord.getMessage().startsWith("Found")) {
               logged.add(logRecord.getMessage());
            }
         }

         @Override
         public void flush() {
         }

         @Override
         public void close() {
         }
      };
      // The handler goes on the root logger so that it sees records from any named
      // java.util.logging logger, and it keeps only messages beginning with Found.
      Logger.getLogger("").addHandler(handler);
      try (AnnotationConfigApplicationContext context =
                 new AnnotationConfigApplicationContext("research.ch.cern.unicos.plugins.multirunner")) {
         final UnicosApplicationDiscoveryService service = context.getBean(UnicosApplicationDiscoveryService.class);

         final List<IUnicosApplication> applications = service.findApplications(root.toString()).orElseThrow();
         assertEquals(Set.of("App1", "App2"),
                      applications.stream().map(IUnicosApplication::getApplicationName).collect(Collectors.toSet()));
         assertEquals(2, logged.size());
         // Each application is logged as Found '<its project data>' in '<its full path>'.
         assertTrue(logged.contains("Found '" + applications.get(0).convertToProjectData() + "' in '"
                                    + applications.get(0).getFullPath() + "'"));

         // A folder that cannot be searched gives an empty Optional, not an empty list.
         assertEquals(Optional.empty(), service.findApplications(root.resolve("missing").toString()));
      } finally {
         // Removed in finally so the handler does not outlive this test.
         Logger.getLogger("").removeHandler(handler);
      }
   }
}
