/*
 * Pairs a ReaderInfo source with a coroutine channel and an ErrorReporter that runs a
 * ChannelProducer in the given AppInfo scope.
 */
package com.calldorado.lookup.channel;

import com.calldorado.lookup.coroutines.reader.source.info.ReaderInfo;
import com.calldorado.lookup.flow.AppInfo;
import com.calldorado.lookup.settings2.ErrorReporter;

import kotlinx.coroutines.channels.f_2;
import kotlinx.coroutines.channels.i_2;

public final class EventChannel {
    public final ReaderInfo source;
    public final f_2 channel;
    public final ErrorReporter dataFlow;

    public EventChannel(ReaderInfo source, AppInfo scope) {
        this.source = source;
        // -2 requests the default buffered capacity
        this.channel = i_2.b(-2, null, null, 6, null);
        // Built last, after source and channel are assigned, because the producer receives this
        // instance.
        this.dataFlow = new ErrorReporter(scope, new ChannelProducer(this, null));
    }
}
