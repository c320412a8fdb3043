package com.garlevio.android.voicestorm;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import kotlin.Metadata;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(
    d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\f\u001a\u00020\rJ\u0006\u0010\u000e\u001a\u00020\rR\u0011\u0010\u0005\u001a\u00020\u00068F\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010",
    d2 = {"Lcom/garlevio/android/voicestorm/PerformanceTrace;", "", "name", "", "(Ljava/lang/String;)V", "isStarted", "", "()Z", "getName", "()Ljava/lang/String;", "theTrace", "Lcom/google/firebase/perf/metrics/Trace;", "start", "", "stop", "Companion", "VoiceStorm_customUiPathRelease"},
    mv = {1, 1, 15}
)
public final class PerformanceTrace {

	public static final Companion Companion = new Companion();
	private static final Map<String, PerformanceTrace> traces = new LinkedHashMap<>();

	private Trace theTrace;
	private final String name;

	public static final void stopTrace(String name) {
		Companion.stopTrace(name);
	}

	public static final PerformanceTrace startTrace(String name) {
		return Companion.startTrace(name);
	}

	public final boolean isStarted() {
		return theTrace != null;
	}

	public final void start() {
		theTrace = FirebasePerformance.getInstance().newTrace(name);
		theTrace.start();
	}

	public final void stop() {
		if (isStarted()) {
			theTrace.stop();
		}
	}

	private PerformanceTrace(String name) {
		this.name = name;
	}

	public static final class Companion {

		private Companion() {
		}

		public final PerformanceTrace getTrace(String name) {
			return traces.get(name);
		}

		public final PerformanceTrace startTrace(String name) {
			PerformanceTrace trace = new PerformanceTrace(name);
			trace.start();
			traces.put(name, trace);
			return trace;
		}

		public final void stopTrace(String name) {
			PerformanceTrace trace = getTrace(name);
			if (trace != null) {
				trace.stop();
				traces.remove(name);
			}
		}
	}
}
