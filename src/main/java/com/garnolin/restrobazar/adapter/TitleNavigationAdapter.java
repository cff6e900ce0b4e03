package com.garnolin.restrobazar.adapter;

/**
 * Declared as a static field of MainActivity; nothing creates or calls it.
 */
public class TitleNavigationAdapter {
}
