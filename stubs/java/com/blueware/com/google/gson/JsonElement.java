package com.blueware.com.google.gson;

/** Stand-in: the BlueWare agent's copy of Gson's JSON tree; toString gives the JSON text. */
public abstract class JsonElement {
}
