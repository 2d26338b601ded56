package cn.jpush.android.location;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class LocationMessageHandler extends Handler {
    private JSONArray bestLocationArray;
    private float bestScore;
    LocationCollector collector;
    
    @Override
    public final void handleMessage(Message msg) {
    	if(collector.handler!=this){
    		return;
    	}
    	switch(msg.what){
    	case 10:
        	if(collector.state!=1||collector.cellCheckStopped){
        		return;
        	}
    		boolean hasCellIds=collector.cellCollector.hasCellIds();
    		if(!hasCellIds){
    			boolean canContinue=(collector.lastCellState==collector.cellCollector.getCellState());
    			if(!canContinue){
    				sendEmptyMessageDelayed(10, LocationCollector.checkInterval);
    				return;
    			}
    		}else{
    			if(collector.lastCellIds==null){
        			return;
    			}
    			if(collector.lastCellIds.length==0){
        			return;
    			}
    			int newData[] = collector.cellCollector.getCellIds();
    			if(newData.length!=0){
    				if(collector.lastCellIds[0]!=newData[0]){
    					LocationCollector.access$7000(collector, STRINGS[0]);
    				}else{
    					int count1=collector.lastCellIds.length/2;
        				List<Integer>cellIdList1 = new ArrayList<Integer>(count1);
        	            List<Integer>cellIdList2=new ArrayList<Integer>(newData.length/2);
        	            for(int i=0;i<collector.lastCellIds.length;i+=2){
        	            	cellIdList1.add(collector.lastCellIds[i]);
        	            }
        	            for(int i=0;i<newData.length;i+=2){
        	            	cellIdList2.add(newData[i]);
        	            }
        	            int sameCount=0;
        	            for(int temp:cellIdList1){
        	            	if(cellIdList2.contains(temp)){
        	            		sameCount++;
        	            	}
        	            }
        	            int emptyCount1 = cellIdList1.size()-sameCount;
        	            int emptyCount2 = cellIdList2.size()-sameCount;
        	            if(((emptyCount1+emptyCount2)>sameCount)){
        	            	StringBuilder result=new StringBuilder().append(emptyCount1);
        	            	result.append(STRINGS[2]).append(emptyCount2)
        	            		.append(STRINGS[1]).append(sameCount);
        	            	LocationCollector.access$7000(collector,result.toString());
        	            	return;
        	            }
        	            return;
    				}
    			}
    		}
    		collector.onCellReady();
    		return;
    	case 1:
    		bestLocationArray=null;
    		bestScore=Float.MIN_VALUE;
    	case 2:
        	if(collector.state!=2){
        		return;
        	}
    		JSONArray tempLocationArray = collector.cellCollector.getCellInfo();
    		collector.cellCollector.reset();
    		if(tempLocationArray!=null){
    	        float validLocationScore = 1.0653532E09F;
    	        if(validLocationScore>bestScore){
    	        	bestLocationArray=tempLocationArray;
    	        	bestScore=validLocationScore;
    	        }
    		}
    		sendEmptyMessageDelayed(2, 600);
    		return;
    	case 5:
        	if(collector.state!=2){
        		return;
        	}
        	removeMessages(2);
        	removeMessages(10);
        	LocationCollector.access$6200(collector,3);
        	if(collector.cellCollector.hasCellIds()){
        		collector.cellCollector.getCellIds();
        	}
        	collector.cellCollector.getCellState();
        	JSONArray locationInfoArray[] = new JSONArray[]{bestLocationArray,null};
        	if(collector.wifiCollector.isAvailable()){
        		locationInfoArray[1]=collector.wifiCollector.getWifiList();
        	}
        	if(bestLocationArray!=null){
        		StringBuilder sb = new StringBuilder(STRINGS[3]).append(bestLocationArray.toString());
        		Logger.debug();
        		collector.setCellData(bestLocationArray);
        	}
        	if(locationInfoArray[1]!=null){
        		StringBuilder sb = new StringBuilder(STRINGS[5]).append(locationInfoArray[1].toString());
        		Logger.debug();
        		collector.setWifiData(locationInfoArray[1]);
        	}
        	LocationCollector.access$7000(collector, STRINGS[4]);
    	}
    }
    
	private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static {
        String[] strings = new String[6];
        String encoded = "";
        int step = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 102;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 68;
                                break;
                            default:
                                key = 79;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            step = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            step = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            step = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            index = 5;
                            step = 4;
                            continue outer;
                        case 4:
                            strings[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            step = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }
}
