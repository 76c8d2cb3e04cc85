/*
 * Turns sync events into network calls through a LookupApiClient. configure must run first: it
 * builds the client from the stored SyncConfig and the given callbacks and publishes it in the
 * volatile valueHolder. Until then, dispatch returns a failure result. dispatch chooses a path by
 * the runtime type of the event inside a CallbackState. Report and action events go to dedicated
 * client methods; count, stats and entry events become post requests with a JSON body or a
 * parameter map; reset and pending events run the client's block and direct modes.
 */
package com.calldorado.lookup.sync;

import com.calldorado.lookup.api.SyncApi;
import com.calldorado.lookup.cache6.ResultStateKt;
import com.calldorado.lookup.cache6.ValueHolder;
import com.calldorado.lookup.codec.KeyDecoder;
import com.calldorado.lookup.config.sync.SyncConfig;
import com.calldorado.lookup.crypto.Observer;
import com.calldorado.lookup.dispatch2.events.CountEvent;
import com.calldorado.lookup.dispatch2.events.detail.entry.EntryEvent;
import com.calldorado.lookup.empty.CallbackState;
import com.calldorado.lookup.event.SyncEvent;
import com.calldorado.lookup.fetch.DispatchBlock;
import com.calldorado.lookup.fetch.EditableKeyProvider;
import com.calldorado.lookup.fetch.HttpClientHolder;
import com.calldorado.lookup.fetch.LookupApiClient;
import com.calldorado.lookup.fetch.dispatch.BlockMode;
import com.calldorado.lookup.fetch.dispatch.DirectMode;
import com.calldorado.lookup.json.JsonArrays;
import com.calldorado.lookup.mapping.ElementMapper;
import com.calldorado.lookup.media.action.ActionEvent;
import com.calldorado.lookup.payload.ReportEvent;
import com.calldorado.lookup.payload.stats.StatsEvent;
import com.calldorado.lookup.usage.ResetEvent;
import com.calldorado.lookup.usage.pending.PendingEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.f_2;
import kotlinx.coroutines.channels.i_2;

public final class MessageDispatcher {

    public final SyncConfig syncConfig;

    public final f_2 channel;
    /**
     * Null until configure runs; volatile so that a dispatch on another thread sees the holder
     * that configure published.
     */
    public volatile ValueHolder valueHolder;

    public MessageDispatcher(SyncConfig syncConfig) {
        this.syncConfig = syncConfig;
        this.channel = i_2.b(-2, null, null, 6, null);
    }

    /**
     * Builds the client from this dispatcher's SyncConfig, the observer and the string, plus a
     * fixed key provider and HTTP holder. The two function arguments reach the client constructor
     * in the opposite order to how they are declared here. Calling this again replaces the holder,
     * and later dispatches use the new client.
     */
    public static void configure(MessageDispatcher messageDispatcher, Observer callerConfig, Function0 function0, String str, Function0 function02) {
        SyncConfig config = messageDispatcher.syncConfig;
        LookupApiClient client = new LookupApiClient(config, callerConfig, function02, function0, EditableKeyProvider.INSTANCE, str, HttpClientHolder.INSTANCE);
        messageDispatcher.valueHolder = new ValueHolder(client);
    }

    // Routes the event to the matching client call; fails when no client has been configured yet.
    public final Object dispatch(CallbackState state, Continuation continuation) {
        // The field is read once into a local, so every branch below uses the same holder even if
        // configure runs at the same moment.
        ValueHolder holder = this.valueHolder;
        if (holder == null) {
            // A missing client produces a failure value instead of an exception, so the caller has
            // to inspect the result.
            return ResultStateKt.failure(new IllegalStateException());
        }
        SyncEvent event = state.event;
        Object result;
        if (event instanceof ReportEvent) {
            SyncApi api = holder.value;
            ReportEvent reportEvent = (ReportEvent) event;
            result = ((LookupApiClient) api).sendReport(reportEvent, continuation);
        } else if (event instanceof CountEvent) {
            SyncApi api = holder.value;
            CountEvent countEvent = (CountEvent) event;
            LookupApiClient client = (LookupApiClient) api;
            client.getClass();
            String group = KeyDecoder.decode("data_not_found");
            String name = KeyDecoder.decode("decipherer");
            JsonObject object = new JsonObject();
            Integer value = countEvent.value;
            object.addProperty(KeyDecoder.decode("draft_message"), value);
            result = LookupApiClient.post(client, name, "decipherer", object.toString(), group, MapsKt.emptyMap(), null, continuation, 80);
        } else {
            LookupApiClient client;
            String group;
            String name;
            String body;
            Map map;
            String rawName;
            // The stats body always carries the code, the entries mapped through ElementMapper
            // into an array, and count, time and text. The two id arrays are added only when
            // non-empty, and optionalCode only when non-null. For example, empty ids and otherIds
            // with a null optionalCode give an object with five properties.
            if (event instanceof StatsEvent) {
                SyncApi api = holder.value;
                StatsEvent statsEvent = (StatsEvent) event;
                client = (LookupApiClient) api;
                client.getClass();
                group = KeyDecoder.decode("data_not_found");
                name = KeyDecoder.decode("decode");
                JsonObject object = new JsonObject();
                Integer code = statsEvent.code;
                object.addProperty(KeyDecoder.decode("disabled"), code);
                JsonArray array = JsonArrays.mapToJsonArray(statsEvent.entries, ElementMapper.INSTANCE);
                object.add(KeyDecoder.decode("expanded"), array);
                if (!statsEvent.ids.isEmpty()) {
                    JsonArray idArray = JsonArrays.toJsonArray(statsEvent.ids);
                    object.add(KeyDecoder.decode("factory"), idArray);
                }
                if (!statsEvent.otherIds.isEmpty()) {
                    JsonArray idArray = JsonArrays.toJsonArray(statsEvent.otherIds);
                    object.add(KeyDecoder.decode("pinger"), idArray);
                }
                Integer optionalCode = statsEvent.optionalCode;
                if (optionalCode != null) {
                    object.addProperty(KeyDecoder.decode("coroutine"), optionalCode);
                }
                Integer count = statsEvent.count;
                object.addProperty(KeyDecoder.decode("filename"), count);
                Long time = statsEvent.time;
                object.addProperty(KeyDecoder.decode("paraphrase"), time);
                String text = statsEvent.text;
                object.addProperty(KeyDecoder.decode("cipher"), text);
                body = object.toString();
                map = MapsKt.emptyMap();
                rawName = "decode";
            } else {
                // Event types that need no shared post call return straight from their branch and
                // never reach result.
                if (!(event instanceof EntryEvent)) {
                    if (event instanceof ResetEvent) {
                        SyncApi api = holder.value;
                        LookupApiClient blockClient = (LookupApiClient) api;
                        blockClient.getClass();
                        // Reset runs the client's block mode with a new DispatchBlock built on the
                        // same client; no request body is built here.
                        return blockClient.runBlock(BlockMode.INSTANCE, new DispatchBlock(blockClient, null), continuation);
                    }
                    if (event instanceof ActionEvent) {
                        SyncApi api = holder.value;
                        ActionEvent actionEvent = (ActionEvent) event;
                        return ((LookupApiClient) api).sendAction(actionEvent, continuation);
                    }
                    // Any SyncEvent subtype without a branch here throws
                    // NoWhenBranchMatchedException, so each new event type needs its own case.
                    if (!(event instanceof PendingEvent)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    SyncApi api = holder.value;
                    PendingEvent pendingEvent = (PendingEvent) event;
                    LookupApiClient directClient = (LookupApiClient) api;
                    directClient.getClass();
                    pendingEvent.getClass();
                    // Only the pending event's non-nullness is checked; the direct-mode call gets
                    // no data from it.
                    return directClient.runDirect(DirectMode.INSTANCE, continuation);
                }
                SyncApi api = holder.value;
                EntryEvent entryEvent = (EntryEvent) event;
                client = (LookupApiClient) api;
                client.getClass();
                group = KeyDecoder.decode("daily_ringtones");
                name = KeyDecoder.decode("date_sent");
                // An entry event sends no body; its two values travel in the parameter map under
                // two decoded keys, and the body stays an empty string.
                map = MapsKt.mapOf(TuplesKt.to(KeyDecoder.decode("included"), entryEvent.first), TuplesKt.to(KeyDecoder.decode("clipboard"), entryEvent.second));
                rawName = "date_sent";
                body = "";
            }
            // This single call serves both the stats and entry branches, which each set client,
            // group, name, body, map and rawName first; rawName is the undecoded literal passed
            // alongside the decoded name.
            result = LookupApiClient.post(client, name, rawName, body, group, map, null, continuation, 80);
        }
        // Hands back whatever the chosen client call returned, with the continuation passed
        // through so that call can resume the caller.
        return result;
    }
}
