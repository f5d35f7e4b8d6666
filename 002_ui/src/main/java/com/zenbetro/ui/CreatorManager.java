/*
 * Finds a Creator for a target by asking the providers in array order; each provider is guarded by
 * the filter at the same index, and the first non-null creator wins. If none answers, a
 * DefaultCreator is built for a type name derived from the target. It is cached per name and
 * shared by later calls, and a null target that no provider handles returns null.
 */
package com.zenbetro.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Creator factory.
 */
public class CreatorManager implements CreatorProvider{

  private CreatorProvider[] providers;
  private ObjectFilter[] filters;
  private Map defaultCreators=new HashMap();

  /**
   * Create.
   */
  public CreatorManager(CreatorProvider[] providers){
    this(providers, null);
  }

  /**
   * Create.
   */
  public CreatorManager(CreatorProvider[] providers,ObjectFilter[] filters){
    if(providers==null) throw new IllegalArgumentException("Providers array is null."); //NOI18N
    this.providers=providers;
    // Filters pair with providers by index, so the lengths must match; a null filters array means
    // every provider is asked.
    if((filters!=null)&&(providers.length!=filters.length)){
      throw new IllegalArgumentException("Provider and filter arrays are whith different lengths."); //NOI18N
    }
    this.filters=filters;
  }



  public Creator getCreator(Object target) throws CreatorException{
    for(int i=0;i<providers.length;i++){
      // A null filter entry also lets its provider be asked. With filters {null, f}, provider 0 is
      // always tried, and provider 1 only if f accepts the target.
      if((filters==null)||(filters[i]==null)||filters[i].accept(target)){
        Creator creator=providers[i].getCreator(target);
        if(creator!=null) return creator;
      }
    }
    String type=null;
    // A Class gives its name, a String is used as the name itself, and any other object gives its
    // class name.
    if(target instanceof Class) type=((Class)target).getName();
    else if(target instanceof String) type=target.toString();
    else if(target==null) return null;
    else{
      Class c=target.getClass();
      type=c.getName();
    }
    // Synchronize to access defaultCreators
    synchronized(defaultCreators){
      Creator cachedCreator=(Creator)defaultCreators.get(type);
      if(cachedCreator==null){
        cachedCreator=new DefaultCreator(type);
        defaultCreators.put(type,cachedCreator);
      }
      return cachedCreator;
    }
  }

}
