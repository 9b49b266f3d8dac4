/*
 * Answers codec-selection callbacks from the held IjkPlayerPlane's options, so a codec-category
 * setting can change the answer.
 */
package com.player.engine;

import com.player.panoplayer.OptionType;
import com.player.panoplayer.OptionValue;

import tv.danmaku.ijk.media.player.OnCodecSelectListener;

class PlaneCodecSelector implements OnCodecSelectListener{

    final IjkPlayerPlane manager;

    PlaneCodecSelector(IjkPlayerPlane manager){
        this.manager = manager;
    }

    @Override
    public boolean onCodecSelect(String codecName, int xbMode, int profile,
                                 String mimeType) {
    	if(manager.panoramaData != null && manager.options != null){
    		for(OptionValue opt: manager.options){
    			// The first valid match wins; the key is compared ignoring case, and any value
    			// other than "true" in any case parses to false.
    			if(opt.isValidate() && opt.key.equalsIgnoreCase("hw_decoder") && opt.optionType == OptionType.OPT_CATEGORY_CODEC){
        			return Boolean.parseBoolean(opt.value);
        		}
    		}
    	}
        // Used when there is no panorama data, no option list or no matching option.
        return true;
    }
}
