/*
 * Keeps group holders and message holders in two maps per store instance, with a static registry
 * giving one instance per name. Every query scans all message holders and returns an Enumeration
 * over a fresh collection built under the store's lock. Updates put holders by key, so storing a
 * holder with an existing key replaces the old one. The public instance methods synchronize on the
 * store, and getStore synchronizes on the registry.
 */
package oracle.j2ee.ws.common.reliability.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReplyPattern;

/**
 * The "memory" reliability store: groups and messages held in this process,
 * one store for each store name. An update of a group or message holder the
 * store does not have yet adds it.
 */
public class MemoryReliabilityStore implements ReliabilityStore {
  /**
   * Guarded by synchronizing on the map itself; stores stay registered for as long as the class is
   * loaded.
   */
  private static final Map<String, MemoryReliabilityStore> STORES = new HashMap<String, MemoryReliabilityStore>();

  /**
   * LinkedHashMap keeps first-insertion order, so queries list holders in the order they were
   * first stored; re-putting a key keeps its old position.
   */
  private final Map<GroupId, GroupHolder> groups = new LinkedHashMap<GroupId, GroupHolder>();
  /**
   * Keys come from MessageHolder.getMessageId, a new MessageId each time; its equality on group
   * and sequence number text makes a re-update replace the entry.
   */
  private final Map<MessageId, MessageHolder> messages = new LinkedHashMap<MessageId, MessageHolder>();

  /** The store of that name, made at first use. */
  public static MemoryReliabilityStore getStore(String name) {
    // Lookup and insert under one lock, so two threads asking for the same new name get the same
    // instance.
    synchronized (STORES) {
      MemoryReliabilityStore store = STORES.get(name);
      if (store == null) {
        store = new MemoryReliabilityStore();
        STORES.put(name, store);
      }
      return store;
    }
  }

  public synchronized Enumeration getReplyToAddresses() {
    // The set drops repeats when several messages share a callback address and keeps first-seen
    // order.
    Set<String> addresses = new LinkedHashSet<String>();
    for (MessageHolder holder : messages.values()) {
      String address = getReplyTo(holder);
      if (address != null) {
        addresses.add(address);
      }
    }
    // The enumeration walks a local set, so later updates to the store do not show in it.
    return Collections.enumeration(addresses);
  }

  public synchronized Enumeration getGroupIdsForReplyTo(String replyToAddress) {
    Set<GroupId> ids = new LinkedHashSet<GroupId>();
    for (MessageHolder holder : messages.values()) {
      // getReplyTo is null for non-callback messages, and equals(null) is false, so those never
      // match; replyToAddress itself must not be null.
      if (replyToAddress.equals(getReplyTo(holder))) {
        ids.add(holder.getGroupId());
      }
    }
    return Collections.enumeration(ids);
  }

  public synchronized Enumeration getGroupIdsForEndpoint(String endpointAddress) {
    Set<GroupId> ids = new LinkedHashSet<GroupId>();
    for (MessageHolder holder : messages.values()) {
      if (endpointAddress.equals(holder.getEndpointAddress())) {
        ids.add(holder.getGroupId());
      }
    }
    return Collections.enumeration(ids);
  }

  public synchronized GroupHolder getGroupHolder(GroupId groupId) {
    return groups.get(groupId);
  }

  public synchronized Enumeration getMessageHolders(GroupId groupId, AckStatus ackStatus, ProcessStatus processStatus) {
    List<MessageHolder> found = new ArrayList<MessageHolder>();
    for (MessageHolder holder : messages.values()) {
      // A null status is a wildcard: (g, null, NEW) returns every unprocessed message of group g
      // whatever its ack status.
      if (holder.getGroupId().equals(groupId) && (ackStatus == null || ackStatus == holder.getAckStatus())
          && (processStatus == null || processStatus == holder.getProcessStatus())) {
        found.add(holder);
      }
    }
    return Collections.enumeration(found);
  }

  public synchronized void updateGroupHolder(GroupHolder groupHolder) {
    groups.put(groupHolder.getGroupId(), groupHolder);
  }

  public synchronized void updateMessageHolder(MessageHolder messageHolder) {
    messages.put(messageHolder.getMessageId(), messageHolder);
  }

  /** The callback address of the message's acknowledgment, or null if it is not sent by callback. */
  private static String getReplyTo(MessageHolder holder) {
    ReplyPattern pattern = holder.getReplyPattern();
    // Example: a pattern "Response" with a ReplyTo set still yields null; only the exact,
    // case-sensitive "Callback" with a ReplyTo gives its URL.
    if (pattern == null || !"Callback".equals(pattern.getValue()) || pattern.getReplyTo() == null) {
      return null;
    }
    return pattern.getReplyTo().getUrl();
  }
}
