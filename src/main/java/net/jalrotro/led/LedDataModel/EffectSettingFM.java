/*
 * Builds the byte stream for ListFM, which is laid out in groups of six entries. When fm_b15 and
 * fm_g are both positive, entry 0 of each group keeps the ListFM value and the other five are
 * filled from EffectParam's fm_* fields. Otherwise ListFM is used unchanged. In both cases entries
 * 0 and 1 of each group become one byte each, and entries 2 to 5 are scaled by fm_e and written as
 * two bytes.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class EffectSettingFM extends EffectSetting {
    public List<Integer> ListFM;
    public List<Integer> List_default_param;

    public List<Byte> ListFM_Byte(){
        if (ListFM == null)
            return null;

        List<Integer>list=new ArrayList<>();

        if( (Param.fm_b15 <= 0 || Param.fm_g <= 0)){
            list = new ArrayList<>(ListFM);
        }
        else{
            // Only the first 6 * FpsMult entries are filled; any later ones become 0.
            int print = 6 * Param.FpsMult;
            for(int i=0; i< ListFM.size();i++){
                if( i >= print )
                {
                    list.add(0);
                    continue;
                }
                int ata = i%6;
                if( 0 == ata){
                    list.add((ListFM.get(i)));
                }else if( 1 == ata){
                    list.add((int) Param.fm_g);
                }else if( 2 == ata){
                    list.add(Param.fm_b15);
                }
                else if( 3 == ata){
                    list.add(Param.fm_b13);
                }
                else if( 4 == ata){
                    list.add(Param.fm_b14);
                }
                else{
                    // Entry 5 depends on the group number mod 8, so the pattern repeats every 48
                    // entries.
                    int atb = i/6%8;
                    if( 0 == atb  || 4 == atb  ){
                        list.add(Param.fm_b11);
                    }else if( 1 == atb  || 3 == atb  || 5 == atb  ){
                        list.add(Param.fm_b12);
                    }else if( 2 == atb  ){
                        list.add(Param.fm_b10);
                    }else if( 6 == atb  || 7 == atb  ){

                        // i - 5 is entry 0 of the same group. For example, i = 41 is in group 6
                        // and reads ListFM[36], whose value 1 to 15 picks fm_b1 to fm_b15; any
                        // other value picks fm_b0.
                        switch (ListFM.get(i-5))
                        {
                            case 1:
                                list.add(Param.fm_b1);break;
                            case 2:
                                list.add(Param.fm_b2);break;
                            case 3:
                                list.add(Param.fm_b3);break;
                            case 4:
                                list.add(Param.fm_b4);break;
                            case 5:
                                list.add(Param.fm_b5);break;
                            case 6:
                                list.add(Param.fm_b6);break;
                            case 7:
                                list.add(Param.fm_b7);break;
                            case 8:
                                list.add(Param.fm_b8);break;
                            case 9:
                                list.add(Param.fm_b9);break;
                            case 10:
                                list.add(Param.fm_b10);break;
                            case 11:
                                list.add(Param.fm_b11);break;
                            case 12:
                                list.add(Param.fm_b12);break;
                            case 13:
                                list.add(Param.fm_b13);break;
                            case 14:
                                list.add(Param.fm_b14);break;
                            case 15:
                                list.add(Param.fm_b15);break;
                            default:
                                list.add(Param.fm_b0);break;
                        }

                    }
                }
            }
        }
        List<Byte> listre=new ArrayList<>();

        //对3到6的字节进行特殊处理
        for (int i = 0; i < list.size(); i++) {
            int ati = i%6;
            if(0 == ati ||  1 == ati )
                listre.add((byte)(list.get(i).intValue()));
            else{
                // Example: value 1000 with fm_e 1.5 gives 1500 = 0x05DC, written as 0xDC then
                // 0x05. A full group yields 2 + 4 * 2 = 10 bytes.
                listre.add((byte)((int)(list.get(i).intValue() * Param.fm_e)));
                listre.add((byte)(((int)(list.get(i).intValue() * Param.fm_e))>>8));
            }
        }

        return listre;
    }
}
