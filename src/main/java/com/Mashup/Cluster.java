package com.Mashup;

public class Cluster {
}
