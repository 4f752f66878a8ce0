package com.renrodor.consumerapp;

/** The common base of the value objects. */
public class Vo_Builder {
}
