package oracle.j2ee.ws.common.mapping;

/**
 * How the parts of an operation's message sit in the SOAP body: document
 * style with the parts bare or in a wrapper element, or rpc/literal.
 */
public enum SoapBodyStyle {
  DocumentBare,
  DocumentWrapper,
  RpcLiteral;

  /**
   * Only RpcLiteral counts as rpc. Both document styles return false.
   */
  public boolean isRpc() {
    return this == RpcLiteral;
  }
}
