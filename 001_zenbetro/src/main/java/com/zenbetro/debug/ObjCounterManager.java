package com.zenbetro.debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс ObjCounterManager <br>
 * Предназначен для накопления статистики количества экземпляров классов.
 * Типичное применение - определение утечек памяти 
 */


public class ObjCounterManager
{
	/**
	 * Ссылка на Singleton
	 */ 
	private static ObjCounterManager instance = null;
	
	/**
	 * Включено ли ведение статистики
	 */
	private boolean active = false;

	/**
	 * Регистрационные коллекции
	 * <br> registry - хранение хеш-кодов зарегистрированных объектов
	 * <br> typeReg - хранение ассоциации имени класса <-> количество экземпляров данного класса     
	 */
	private List registry = null;
	private Map typeReg = null;

	/**
	 * Конструктор класса
	 * <br>Использует паттерн - Singleton
	 * @see ObjCounterManager#instance 
	 */
	private ObjCounterManager(){}

	/**
	 * Возвращает ссылку на Singleton
	 */
	public static ObjCounterManager instance(){
		// The check and the assignment are not synchronized, so two threads calling this at the
		// same time may each build their own instance.
		if ( instance == null ){
			instance = new ObjCounterManager();
		}
		return instance;
	}

	
////////  Публичные методы  /////////////////////////////////////////////////////////////////////////

	/**
	 * Включено ли ведение статистики
	 * @return Возвращает состояние 
	 */
	public boolean isActive(){	return active;	}

	/**
	 * Включение/выключение ведения статистики
	 * @param aFlag - если false - то все данные об экземплярах стираются
	 */
	public void setActive( boolean aFlag ){		
		// Only a change of state acts; calling with the current value does nothing and keeps the
		// data.
		if ( !active && aFlag  ){
			registry = new ArrayList();
			typeReg  = new HashMap();
		}
		else if ( active && !aFlag ){
			// Must run while active is still true, because clearRegistry does nothing when
			// inactive.
			clearRegistry();
			registry = null;
			typeReg  = null;
		}
		active = aFlag;
	}

	/**
	 * Добавляет экземпляр объекта в регистрационные таблицы
	 * если ведение статистики включено
	 * @param aObj импортируемый объект
	 */
	public void addObject( Object aObj ){
		if( !isActive() )
			return;

		// Objects are keyed by identity hash, not equals(); two live objects with the same
		// identity hash count as one, and a second add of the same object is ignored.
		Integer hashObj = new Integer( System.identityHashCode( aObj ) );
		String  clazz;
		Integer count;

		/// Добавляем экземпляр объекта в основной список
		if ( !registry.contains( hashObj ) ){
			registry.add( hashObj );

			/// Добавляем информацию о классе объекта
			clazz = aObj.getClass().getName();
			count = (Integer) typeReg.get( clazz );
			typeReg.put( clazz, new Integer( count == null ? 1 
															: count.intValue() + 1 ) );
		}
	}

	/**
	 * Does nothing for an object that was never added or is already removed, so a class count
	 * never goes below zero from repeated removes.
	 */
	public void removeObject( Object aObj ){
		if ( !isActive() )
			return;

		Integer hashObj;
		String  clazz;
		Integer count;

		// Удаляем экземпляр объекта из основогo списка, если он там есть
		hashObj = new Integer( System.identityHashCode( aObj ) );
		if( registry.contains( hashObj ) ){
			// remove(Object) is chosen over remove(int) because hashObj is an Integer, so the
			// value is removed, not an index.
			registry.remove( hashObj );
		
			/// Удаляем информацию о классе объекта, или уменьшаем счётчик
			clazz = aObj.getClass().getName();
			count = (Integer) typeReg.get( clazz );			
			count = new Integer( ( count == null ? 0 
													: count.intValue() - 1 ) );			
			if( count.intValue() == 0 )
				typeReg.remove( clazz );
			else 
				typeReg.put( clazz, count );
			
		}
	}

	/**
	 * Возвращает количество экземпляров объектов, хранящихся в реестре
	 */		
	public int getCount(){
		// -1 tells "inactive" apart from an active registry that holds 0 objects.
		return isActive() ? registry.size() : -1;
	}

	/**
	 * Очищает реестр со статистикой экземпляров класса
	 */
	public void clearRegistry(){
		if ( isActive() ){
			registry.clear();
			typeReg.clear();
		}
	}

	/** 
	 * Возвращает строку с представлением статистики указанного класса в текущий момент 
	 * @param typesName - имя класса, для которого возвр. статистика. 
	 * Если null - возвращается статистика по всем известным классам
	 */
	public String getTypeStats( String typesName ){
		Object [] classes_name = null;
		String str = "ObjCount Stats = {";

		if ( isActive() ){	
			if ( typesName == null )
				classes_name = typeReg.keySet().toArray();
			else 
				// класс явно указан
				classes_name = new Object[] { typesName };

			// A named class with no live instances is still listed, as 0; the output always ends
			// with ", " before the closing brace, e.g. "ObjCount Stats = {A:2, }".
			for( int i = 0; i < classes_name.length; i++ ){
				str += classes_name[ i ].toString() + ":";
				Integer count = (Integer)typeReg.get( classes_name[ i ] );
				str += "" + ( count == null ? 0 : count.intValue() ) + ", ";
			}
		}
		else
			str += "MANAGER INACTIVE";
		
		str += "}";
		return str;
	}

}
