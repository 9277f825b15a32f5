/*
 * Packs a CommandFrame into four bytes and plays them as a pulse-width tone through its own
 * writeBits. Bits are sent most significant first, and their level alternates: bits at odd shifts
 * use low-level waveforms, bits at even shifts use high-level ones, and pulse length tells a one
 * from a zero. sendCommand1 and sendCommand0 fill both waveforms for each value.
 */
package com.nordatra.rd2.icontroller.wl;

import com.midavan.robovation.icontroller.CommandFrame;
import com.midavan.robovation.icontroller.CommandType;
import com.midavan.robovation.icontroller.ToneEncoder;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public final class PulseEncoderThree extends ToneEncoder {

	/**
	 * These hold the low-level waveforms of one-bit and zero-bit length; sendCommand1 and
	 * sendCommand0 write into them, so they must be allocated before either runs.
	 */
	protected ShortBuffer highSampleBuffer;
    protected ShortBuffer lowSampleBuffer;
    protected short[] highSamples;
    protected short[] lowSamples;
	
	@Override
    protected final void configure() {
        multiChannel = true;
        channelCount = 3;
    }

	public PulseEncoderThree() {
    	headerHighTime = 0.6f;
    	headerLowTime = 1.3f;
      	postfixTime = 0.0f;
        
        oneHighTime=0.8f;oneLowTime=0.0f; 
        
        zeroHighTime=0.3f;zeroLowTime=0.f;
        // init data after update parameters
        highSampleBuffer = ShortBuffer.allocate(4096);
        lowSampleBuffer = ShortBuffer.allocate(4096);
        highSamples = highSampleBuffer.array();
        lowSamples = lowSampleBuffer.array();

        buildSamples();
	}
	
	@Override
    protected final void sendCommand1()
    {    	
        // A one is 0.8 × 44 = 35 samples: a high pulse into oneBuffer and a low pulse of the same
        // length into highSampleBuffer.
        if (oneHighTime > 0)
        	writeHigh(oneBuffer, CommandType.COMMAND1_H, (int) (oneHighTime * 44.0f));
        writeLow(highSampleBuffer, CommandType.COMMAND1_L, (int) (oneHighTime * 44.0f));
    }


    @Override
    protected final void sendCommand0()
    {    	
        // A zero is 0.3 × 44 = 13 samples, high into zeroBuffer and low into lowSampleBuffer.
        if (zeroHighTime > 0)
        	writeHigh(zeroBuffer, CommandType.COMMAND0_H, (int) (zeroHighTime * 44.0f));
        writeLow(lowSampleBuffer, CommandType.COMMAND0_L, (int) (zeroHighTime* 44.0f));        
    }


	@Override
    protected final void encodeFrame(CommandFrame frame) {
		// Byte 0 takes the direction bit 0x80 when speed is zero or less, plus the speed size, so
		// -0.5 gives 0x80 | 50 = 0xB2.
		int[] cmdCode = new int[4];
		
		// Speed is scaled by 100 and its size ORed into byte 0, e.g. 0.5 gives 50 = 0x32.
		int acc = (int) (frame.speed * 100); 
		
		// x 1 << 7
		if(frame.speed > 0)
			cmdCode[0] = 0x0;   
		else
			cmdCode[0] |= 0x80;
		
		// x 2
		cmdCode[0] |= Math.abs(acc);     

		//tri new
		if(frame.trigger1){
			cmdCode[2] |= 2;    
			// Triggers are cleared once encoded, so each press goes out in one frame only.
			frame.trigger1 = false;
		}
			
		if(frame.trigger2){
			cmdCode[2] |= 1;
			frame.trigger2 = false;
		}
	
		// throttle
		if(frame.throttle)
			cmdCode[3] |= 1 << 5;  
		
		// askew
		if(frame.askew) 
			cmdCode[2] |= 1 << 4;  
							
						
		// Buttons use bits 0x80, 0x40 and 0x10 of byte 3 and throttle uses 0x20, so the low nibble
		// stays free for the check value.
		if(frame.button1 == 1)	
			cmdCode[3] |= 0x80;		//1000 0000
		
		if(frame.button2 == 1)	
			cmdCode[3] |= 0x40;		//0100 0000
		
		if(frame.button3 == 1)	
			cmdCode[3] |= 0x10;		//0001 0000
	
		// y1
		acc = (int) ((frame.y1Left < frame.y1Right ? 0 : 8) + 7 * (frame.y1Left + frame.y1Right));   
		// y1 is scaled by 7 like y2, so full left gives 15, full right gives 1 and centred gives 8.
		int y1 = frame.y1Left < frame.y1Right ? 8 - acc : acc;
		
		// y2
		acc = (int) ((frame.y2Left < frame.y2Right ? 0 : 8) + 7 * (frame.y2Left + frame.y2Right));   	
		// y2 fills the low nibble of byte 1; since the shift binds before the mask, y1 goes to the
		// high nibble.
		cmdCode[1] |= (frame.y2Left < frame.y2Right ? 8 - acc : acc) & 0xf;
		
		// y1 << 4
		cmdCode[1] |= y1 << 4 & 0xf0;
		
		
		switch (frame.channel) {
			case CHANNEL_A:
				cmdCode[2] |= 0x40;    
				break;
			case CHANNEL_B:
				cmdCode[2] |= 0x80;		
				break;
			case CHANNEL_C:
				cmdCode[2] |= 0xc0;		
				break;
		} 
		
		// Because + binds before &, check is the high nibble of the low byte of bytes 0 to 2 plus
		// byte 3's upper bits. The next line adds check back in and keeps the low nibble. With
		// speed 0.5, centred axes and channel A, the sum is 0x32+0x88+0x40 = 0xFA, check is 15,
		// and 0xFA+15 = 0x109, so byte 3 gets 9.
		int check = (cmdCode[0] + cmdCode[1] + cmdCode[2] + (cmdCode[3]&0xf0) & 0xf0)>>4;
		
		// sum
		cmdCode[3] |= (cmdCode[0] + cmdCode[1] + cmdCode[2] +(cmdCode[3]&0xf) +check  )  & 0xf;    
		
		// re-sync   
		this.writeBits(cmdCode, -1);

	}
	
	@Override
    protected final void writeBits(int[] bits, int bitlength){
    	// Write cmd header
    	if (outputBuffer == null){
            // Created on first use and reused for every frame; put throws BufferOverflowException
            // if the header, bits and postfix exceed 22050 samples.
            outputBuffer = ShortBuffer.allocate(22050);
        }
		if(bitlength < 0) {
			// A negative length means all bits, which is 32 for four bytes.
			bitlength = 8 * bits.length;
		}    	
    	((Buffer) outputBuffer).clear();
    	outputBuffer.put(headerSamples, 0, headerBuffer.position()); 
    	int count = 0;
    	
    	int bit = 0;
		for(int i = 0; i < bits.length; i++) {
			for(int shift = 7; shift >= 0; shift--) {  			
				bit = (bits[i] >> shift) & 1;
				
				// odd bit positions use the alternate waveforms
				if(bit > 0){
					if(shift % 2 > 0) {
						outputBuffer.put(highSamples, 0, highSampleBuffer.position());
					} else {
						outputBuffer.put(oneSamples, 0, oneBuffer.position());
					}   
				}else{				
					if(shift % 2 > 0){
						outputBuffer.put(lowSamples, 0, lowSampleBuffer.position());
					} else {						
						outputBuffer.put(zeroSamples, 0, zeroBuffer.position());
					}
				}		
			}
			            	
        	// count advances once per whole byte and is compared with the bit length, so with 32
        	// all four bytes are sent.
        	count++;

			if(bitlength > 0 && count == bitlength) break;		    		    		    		
		}
			    			    	    		    		  

		// write postfix	    	        
    	outputBuffer.put(postfixSamples, 0, postfixBuffer.position()); 
    	//make sure position is even index, even bytes
    	if (outputBuffer.position()%2 != 0) outputBuffer.put((short) 0);

    	player.write(outputBuffer);

        player.play();         
    }
}
