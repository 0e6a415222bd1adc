package com.belrefen.logging;

/**
 * Provides a thread safe, lazily initialized (on {@link #get()}) value from the given {@link Provider}.
 * The provider is called at most once; its result is cached and returned on every later call.
 */
public class LazyValue<T> implements Provider<T>
{
	/**
	 * The cached value, or {@link #UNINITIALIZED} until the provider has been called. It is only
	 * written while holding the lock on 'this' LazyValue object.
	 */
	private volatile Object value = UNINITIALIZED;

	private volatile Provider<T> provider;

	/**
	 * A sentinel object marking that the value has not been set yet.
	 */
	private static final Object UNINITIALIZED = new Object();

	/**
	 * The provider must be non-null; it is called lazily and then dropped.
	 */
	public LazyValue(Provider<T> provider)
	{
		this.provider = provider;
	}

	/**
	 * Gets the <b>same</b> value every call. The first call invokes {@link Provider#get()}.
	 */
	@Override
	public T get()
	{
		// Reading the volatile field once into a local keeps the fast path to a single read once
		// the value is set.
		Object value = this.value;

		if (value == UNINITIALIZED)
		{
			synchronized (this)
			{
				value = this.value;

				// This second check under the lock stops two threads that both saw UNINITIALIZED
				// from calling the provider twice. A null result is cached too.
				if (value == UNINITIALIZED)
				{
					value = this.provider.get();
					this.value = value;

					// Release the provider so it can be garbage collected.
					this.provider = null;
				}
			}
		}

		//noinspection unchecked
		return (T) value; // only T can be written in the if statement
	}
}
