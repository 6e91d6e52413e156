package oracle.j2ee.ws.common.management;

/**
 * Records the times spent reading request messages into Java objects and
 * writing response objects into messages.
 */
public interface DatabindingStatisticsCollector {
  void recordDeserializeStart();

  void recordDeserializeStop();

  void recordDeserializeAbort();

  void recordSerializeStart();

  void recordSerializeStop();

  void recordSerializeAbort();
}
