/*
 * Names the part being written when writeHigh and writeLow build the waveforms.
 */
package com.midavan.robovation.icontroller;

/**
 * The parts of a frame's waveform: header, the high and low parts of a 1 and a 0, and postfix.
 */
public enum CommandType {
	HEADER_H, HEADER_L, COMMAND1_H, COMMAND1_L, COMMAND0_H, COMMAND0_L, POSTFIX
}
