/*
 * Frontend kinds an application is classified as; UNKNOWN when none matches.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

public enum FrontendType {
   SCHNEIDER,
   SIEMENS,
   TIA,
   CIET,
   SURVEY,
   QPS,
   CPC_COMM,
   UNKNOWN
}
