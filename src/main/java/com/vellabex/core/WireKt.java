/*
 * Builds one shared JSON codec once, when the class is first loaded, by copying the default
 * configuration, overriding three flags and handing the result out through a getter.
 */
package com.vellabex.core;

import kotlin.Unit;

import kotlinx.serialization.json.ClassDiscriminatorMode;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.json.JsonImpl;
import kotlinx.serialization.modules.SerializersModule;

public final class WireKt {
    private static final Json TruchiJson;

    /**
     * Unknown keys are skipped instead of failing a decode, null properties may be left out, and
     * properties equal to their defaults are still written.
     */
    private static final Unit configure(JsonBuilder builder) {
        builder.getClass();
        builder.ignoreUnknownKeys = true;
        builder.explicitNulls = false;
        builder.encodeDefaults = true;
        return Unit.INSTANCE;
    }

    static {
        Json json = Json.Default;
        json.getClass();
        // The builder starts with the default codec's flags, so configure changes only the three
        // it sets.
        JsonBuilder jsonBuilder = new JsonBuilder();
        JsonConfiguration jsonConfiguration = json.configuration;
        jsonBuilder.encodeDefaults = jsonConfiguration.encodeDefaults;
        jsonBuilder.explicitNulls = jsonConfiguration.explicitNulls;
        jsonBuilder.ignoreUnknownKeys = jsonConfiguration.ignoreUnknownKeys;
        String prettyPrintIndent = jsonConfiguration.prettyPrintIndent;
        String classDiscriminator = jsonConfiguration.classDiscriminator;
        ClassDiscriminatorMode classDiscriminatorMode = jsonConfiguration.classDiscriminatorMode;
        boolean useAlternativeNames = jsonConfiguration.useAlternativeNames;
        SerializersModule module = json.serializersModule;
        boolean exceptionsWithDebugInfo = jsonConfiguration.exceptionsWithDebugInfo;
        // Runs after the copies so the three overrides win over the defaults.
        configure(jsonBuilder);
        // Only the default indent is allowed when pretty printing is off
        if (prettyPrintIndent.equals("    ")) {
            // Combines the builder's three flags with the copied default values for every other
            // setting.
            JsonConfiguration configuration = new JsonConfiguration(jsonBuilder.encodeDefaults, jsonBuilder.ignoreUnknownKeys, jsonBuilder.explicitNulls, prettyPrintIndent, classDiscriminator, useAlternativeNames, classDiscriminatorMode, exceptionsWithDebugInfo);
            TruchiJson = new JsonImpl(configuration, module);
        } else {
            // Failing here aborts class initialization, so any later use of this class throws.
            throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
        }
    }

    /**
     * Returns the same instance on every call.
     */
    public static final Json getTruchiJson() {
        return TruchiJson;
    }
}
