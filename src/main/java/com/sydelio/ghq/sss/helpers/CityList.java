/*
 * Flattens CityData's twenty-six letter groups, A through Z, into one list of city-picker City
 * objects. Groups are appended in letter order and items keep their order within each group, so
 * the output is ordered by group letter first. Any group that ListHelper.isValidList rejects is
 * skipped. If every group is rejected, an empty list is returned. data itself must not be null.
 */
package com.sydelio.ghq.sss.helpers;

import cn.ralrovo.cityPickerList.model.City;
import cn.ralrovo.helpers.ListHelper;

import com.sydelio.ghq.sss.data.CityData;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    /**
     * Example: with two cities under A, three under B and every other group rejected, the result
     * has five entries, indices 0–1 from A and 2–4 from B.
     */
    public static List<City> getList(CityData data){
        // A new list is built on each call, so callers may modify it freely.
        List<City> mListCities = new ArrayList<>();
        // Each block guards its group with isValidList, so a rejected group adds nothing instead
        // of being iterated.
        if(ListHelper.isValidList(data.getA())){
            // The data model's City is fully qualified because the imported City is the picker
            // type with the same simple name.
            for(com.sydelio.ghq.sss.data.City item : data.getA()){
                // Name, first spell and code are copied unchanged, and the second constructor
                // argument is always an empty string.
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Group B uses the same mapping; each block below differs only in the getter it calls.
        if(ListHelper.isValidList(data.getB())){
            for(com.sydelio.ghq.sss.data.City item : data.getB()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getC())){
            for(com.sydelio.ghq.sss.data.City item : data.getC()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getD())){
            for(com.sydelio.ghq.sss.data.City item : data.getD()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Groups are visited strictly in letter order, so E's cities follow all of D's.
        if(ListHelper.isValidList(data.getE())){
            for(com.sydelio.ghq.sss.data.City item : data.getE()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getF())){
            for(com.sydelio.ghq.sss.data.City item : data.getF()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getG())){
            for(com.sydelio.ghq.sss.data.City item : data.getG()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getH())){
            for(com.sydelio.ghq.sss.data.City item : data.getH()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getI())){
            for(com.sydelio.ghq.sss.data.City item : data.getI()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Nothing is deduplicated: an item appearing in two groups yields two entries.
        if(ListHelper.isValidList(data.getJ())){
            for(com.sydelio.ghq.sss.data.City item : data.getJ()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getK())){
            for(com.sydelio.ghq.sss.data.City item : data.getK()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getL())){
            for(com.sydelio.ghq.sss.data.City item : data.getL()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Each group's getter is called twice, once in the guard and once in the loop, so it has
        // to return the same list both times.
        if(ListHelper.isValidList(data.getM())){
            for(com.sydelio.ghq.sss.data.City item : data.getM()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getN())){
            for(com.sydelio.ghq.sss.data.City item : data.getN()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getO())){
            for(com.sydelio.ghq.sss.data.City item : data.getO()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getP())){
            for(com.sydelio.ghq.sss.data.City item : data.getP()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getQ())){
            for(com.sydelio.ghq.sss.data.City item : data.getQ()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Item fields are passed through as they are, with no checks on names or codes here.
        if(ListHelper.isValidList(data.getR())){
            for(com.sydelio.ghq.sss.data.City item : data.getR()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getS())){
            for(com.sydelio.ghq.sss.data.City item : data.getS()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getT())){
            for(com.sydelio.ghq.sss.data.City item : data.getT()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getU())){
            for(com.sydelio.ghq.sss.data.City item : data.getU()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Example of running positions: if A through U contributed 40 cities and V has 3, V's
        // entries land at indices 40–42.
        if(ListHelper.isValidList(data.getV())){
            for(com.sydelio.ghq.sss.data.City item : data.getV()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getW())){
            for(com.sydelio.ghq.sss.data.City item : data.getW()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getX())){
            for(com.sydelio.ghq.sss.data.City item : data.getX()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        if(ListHelper.isValidList(data.getY())){
            for(com.sydelio.ghq.sss.data.City item : data.getY()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }

        // Z is the last group, so its cities end the list.
        if(ListHelper.isValidList(data.getZ())){
            for(com.sydelio.ghq.sss.data.City item : data.getZ()){
                mListCities.add(new City(item.getItem_name(),"",item.getItem_first_spell(),item.getItem_code()));
            }
        }
        // The returned list is never null, even when every group was skipped.
        return mListCities;
    }
}
