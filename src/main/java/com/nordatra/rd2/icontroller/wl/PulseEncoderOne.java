/*
 * Packs a CommandFrame into four bytes and hands them to writeBits as a pulse-width tone. Byte 0
 * holds direction and speed, byte 1 the two y axes as nibbles, byte 2 the channel and trigger
 * bits, and byte 3 the button bits plus a check nibble. The constructor sets pulse timings, and
 * sendCommand1 and sendCommand0 turn them into the one and zero waveforms.
 */
package com.nordatra.rd2.icontroller.wl;

import com.midavan.robovation.icontroller.CommandFrame;
import com.midavan.robovation.icontroller.CommandType;
import com.midavan.robovation.icontroller.ToneEncoder;

/**
 * Pulse Encoder 1
 */
public final class PulseEncoderOne extends ToneEncoder {

    int levelScale = 0x7f;
    int rangeHigh = 0x7;
    int rangeLow = 0x7;
    int centerHigh = 0x8;
    int centerLow = 0x8;
    /**
     * Speed codes are capped here: abs(speed) 1.0 gives 127, which is cut to 120, while 0.5 gives
     * 63.
     */
    protected int maxCode = 120;

    @Override
    protected final void configure() {
        multiChannel = true;
        channelCount = 3;
    }

    public PulseEncoderOne() {
        // sendCommand1 and sendCommand0 multiply these times by 44 to get sample counts, so 0.3
        // becomes 13 samples and 0.85 becomes 37.
        headerHighTime = 1.2f;
        headerLowTime = 2.3f;
        postfixTime = 0f;
        oneHighTime = 0.3f;
        oneLowTime = 0.8f;

        zeroHighTime = 0.85f;
        zeroLowTime = 0.3f;

        buildSamples();
    }

    @Override
    protected final void encodeFrame(CommandFrame frame) {

        int[] cmdCode = new int[4];

        // x 1 << 7
        if (frame.speed > 0) {
            cmdCode[0] = 0x0;
        } else {
            cmdCode[0] |= 0x80;
        }

        //x 2
        if (Math.abs(frame.speed) * levelScale >= maxCode) cmdCode[0] |= maxCode;
        else cmdCode[0] |= (int) (Math.abs(frame.speed) * levelScale);

        // y1 2 << 4
        if (frame.y1Right > 0) {
            // Each axis moves away from 8 in steps of 7: full right gives 8-7 = 1, full left gives
            // 8+7 = 15, and both zero give 8.
            cmdCode[1] |= (int) (centerHigh - frame.y1Right * rangeLow) << 4;
        } else {
            cmdCode[1] |= (int) (centerHigh + frame.y1Left * rangeLow) << 4;
        }

        // y2 4
        if (frame.y2Right > 0) {
            cmdCode[1] |= (int) (centerLow - frame.y2Right * rangeLow);
        } else {
            cmdCode[1] |= (int) (centerLow + frame.y2Left * rangeLow);
        }


        switch (frame.channel) {
            case CHANNEL_A:
                cmdCode[2] |= 0;
                cmdCode[2] |= 0x40;
                break;
            case CHANNEL_B:
                cmdCode[2] |= 0x80;
                cmdCode[2] |= 0;
                break;
            case CHANNEL_C:
                cmdCode[2] |= 0x80;
                cmdCode[2] |= 0x40;
                break;
        }

        if (frame.trigger1) {
            cmdCode[2] |= 2;
            // Triggers are cleared once encoded, so each press is sent in one frame only.
            frame.trigger1 = false;
        }

        if (frame.trigger2) {
            cmdCode[2] |= 1;
            frame.trigger2 = false;
        }

        if (frame.button1 == 1) {
            cmdCode[3] |= 0x80;
        }

        if (frame.button2 == 1) {
            cmdCode[3] |= 0x40;
        }

        if (frame.button3 == 1) {
            cmdCode[3] |= 0x10;
        }


        // sum
        cmdCode[3] |= (cmdCode[0] + cmdCode[1] + cmdCode[2] + cmdCode[3] & 0xf0) >> 4;

        // re-sync
        writeBits(cmdCode, -1);
    }

    @Override
    protected final void sendCommand1() {

        // A one is a low part followed by a high part, each written only when its time is above
        // zero: 35 low samples, then 13 high.
        if (oneLowTime > 0) {
            writeLow(oneBuffer, CommandType.COMMAND1_L, (int) (oneLowTime * 44.0f));
        }
        if (oneHighTime > 0) {
            writeHigh(oneBuffer, CommandType.COMMAND1_H, (int) (oneHighTime * 44.0f));
        }
    }

    @Override
    protected final void sendCommand0() {

        if (zeroLowTime > 0) {
            writeLow(zeroBuffer, CommandType.COMMAND0_L, (int) (zeroLowTime * 44.0f));
        }
        if (zeroHighTime > 0) {
            writeHigh(zeroBuffer, CommandType.COMMAND0_H, (int) (zeroHighTime * 44.0f));
        }
    }

}
